/*
 * Implementations supply a list of 3D points chosen by a boolean flag.
 */
package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** An item of a model whose points the fits of shapes take. */
public interface Obstacle {

    List<? extends Tuple3f> getPoints(boolean placed);
}
