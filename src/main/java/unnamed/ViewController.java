/*
 * Owns one Java3D View, created with the controller, and sets its clip distances. Callers reach
 * that same instance through getView, so clip changes apply to whatever is using it.
 */
package unnamed;

import org.jogamp.java3d.View;

/** The camera of a viewer: its 3D view and the distances that it clips at. */
class ViewController {

    private final View view = new View();

    View getView() {
        return view;
    }

    /** Sets how far away the view shows things at the most. */
    void setFarClip(double distance) {
        view.setBackClipDistance(distance);
    }

    /** Sets how near the view shows things at the least. */
    void setNearClip(double distance) {
        view.setFrontClipDistance(distance);
    }
}
