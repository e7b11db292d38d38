package geometry;

/** A point in space, as the geometry package hands it on. */
public class Vector32 extends geom.Vector32 {
}
