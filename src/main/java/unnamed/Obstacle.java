package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** An item of a model whose points the fits of shapes take. */
public interface Obstacle {

    /**
     * The item's points.
     * @param placed whether they are moved by the item's placement; else they are its own
     */
    List<? extends Tuple3f> getPoints(boolean placed);
}
