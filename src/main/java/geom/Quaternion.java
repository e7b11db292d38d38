/*
 * Four vecmath doubles; the constructor without arguments leaves all four at zero.
 */
package geom;

import org.jogamp.vecmath.Quat4d;

/** Four numbers kept together, such as the least and greatest of two angles; they are not made of length one. */
public class Quaternion extends Quat4d {

    private static final long serialVersionUID = 1L;

    public Quaternion() {
    }
}
