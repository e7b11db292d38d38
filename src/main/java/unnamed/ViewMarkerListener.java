/*
 * On each click, flips the visibility of the 3D viewer's marker and refreshes the toolbar.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows or hides the marker of the 3D view of the navigation toolbar. */
class ViewMarkerListener extends MouseAdapter {

    final NavigationToolbar toolbar;
    private final Viewer3D viewer;

    ViewMarkerListener(NavigationToolbar toolbar, Viewer3D viewer) {
        this.toolbar = toolbar;
        this.viewer = viewer;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        viewer.setMarkerVisible(!viewer.isMarkerVisible());
        // The refresh comes after the flip so the buttons show the marker's new state.
        toolbar.refreshButtons();
    }
}
