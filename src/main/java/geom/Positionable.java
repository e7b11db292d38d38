package geom;

/** A thing with a place in space, given by its three coordinates. */
public interface Positionable extends Direction {
}
