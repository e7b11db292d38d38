package unnamed;

import geom.Vector3;

/** The frame that a view changes items in: the axis it turns them about, the one it moves them along, and its pivot. */
public class Frame2 {

    private final Vector3 rotation;
    private final Vector3 translation;
    private final Vector3 pivot;

    public Frame2(Vector3 rotation, Vector3 translation, Vector3 pivot) {
        this.rotation = rotation;
        this.translation = translation;
        this.pivot = pivot;
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public Vector3 getTranslation() {
        return translation;
    }

    public Vector3 getPivot() {
        return pivot;
    }
}
