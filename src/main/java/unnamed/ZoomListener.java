/*
 * On every click, flips the toolbar viewer's projection between orthographic and perspective and
 * tells the toolbar the new value.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Switches the view of the navigation toolbar between the orthographic projection, which only zooms, and perspective. */
class ZoomListener extends MouseAdapter {

    final NavigationToolbar toolbar;

    ZoomListener(NavigationToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Any projection other than ORTHOGRAPHIC switches to ORTHOGRAPHIC.
        ProjectionType projection = toolbar.viewer.getProjection() == ProjectionType.ORTHOGRAPHIC
                ? ProjectionType.PERSPECTIVE : ProjectionType.ORTHOGRAPHIC;
        toolbar.viewer.setProjection(projection);
        toolbar.setProjection(projection);
    }
}
