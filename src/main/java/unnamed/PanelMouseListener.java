/*
 * Any click on the panel calls setExpanded(false) on the toolbar, whatever the button or click
 * count.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the navigation toolbar again where its collapsed panel is clicked. */
class PanelMouseListener extends MouseAdapter {

    final NavigationToolbar toolbar;

    PanelMouseListener(NavigationToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        toolbar.setExpanded(false);
    }
}
