/*
 * On any click, sets both the toolbar's viewer and the toolbar itself to perspective, so the view
 * and the toolbar's own state agree.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Has the view of the navigation toolbar project the scene in perspective. */
class Perspective3DListener extends MouseAdapter {

    final NavigationToolbar toolbar;

    Perspective3DListener(NavigationToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        toolbar.viewer.setProjection(ProjectionType.PERSPECTIVE);
        toolbar.setProjection(ProjectionType.PERSPECTIVE);
    }
}
