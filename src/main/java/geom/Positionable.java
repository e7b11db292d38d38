package geom;

/** What gives a place in space, as a point, and a way, as a direction. */
public interface Positionable {

    /** The place as a point. */
    Vector32 asPoint();

    /** The way as a direction. */
    Vector3 asDirection();
}
