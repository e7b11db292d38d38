/*
 * Mouse listener bound to one side when it is made; every click, whatever the button or click
 * count, sets that side on the toolbar's viewer.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Has the view of the navigation toolbar look at the scene from the side of the button clicked. */
class ViewSideListener extends MouseAdapter {

    final NavigationToolbar toolbar;
    private final ViewSide side;

    ViewSideListener(NavigationToolbar toolbar, ViewSide side) {
        this.toolbar = toolbar;
        this.side = side;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        toolbar.viewer.setViewSide(side);
    }
}
