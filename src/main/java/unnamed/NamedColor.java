/*
 * Pairs each named colour with its AWT Color, and converts it on demand to a vecmath Color3f for
 * the 3D scene.
 */
package unnamed;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/** The colours that the views draw with, as AWT colours and as the scene's colour vectors. */
public enum NamedColor {
    COLOR_WHITE(Color.WHITE),
    COLOR_RED(Color.RED),
    COLOR_GREEN(Color.GREEN),
    COLOR_BLUE(Color.BLUE),
    COLOR_YELLOW(Color.YELLOW),
    COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
    COLOR_DARK_GRAY(Color.DARK_GRAY),
    COLOR_BLACK(Color.BLACK);

    private final Color color;

    NamedColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /** The colour as a new vector of its red, green and blue, from 0 to 1. */
    public Color3f getColor3f() {
        // Passing null makes getRGBColorComponents allocate a new three-element float array scaled
        // to 0..1, so COLOR_RED gives (1, 0, 0). Every call returns a fresh Color3f.
        return new Color3f(color.getRGBColorComponents(null));
    }
}
