/*
 * Three float coordinate getters, which Point3 satisfies through the ones it inherits from
 * Point3f.
 */
package geom;

/** A point in space, given by its three coordinates as floats. */
public interface ClConstants {

    float getX();

    float getY();

    float getZ();
}
