/*
 * Holds the views' settings as static fields that any class reads and writes directly, so a change
 * is seen everywhere at once and no one is told of it. The grey bounds start at 0 to 255, and
 * restoreDefaults brings those and the scales back to the starting values. The paired conversion
 * methods turn the panel's whole numbers into floats and back.
 */
package unnamed;

/**
 * The user's choices that the views read while the program runs: the files used last, the bounds of
 * the grey values that volumes are drawn with in colour (Y) and in grey (X), and their scale, offset
 * and zoom, which the settings panel sets as whole numbers from -100 to 100.
 */
class UserSettings {

    /** Whether the views offer the files used last. */
    static boolean useRecentList;

    static int minX;
    static int maxX = 255;
    static int minY;
    static int maxY = 255;
    static float scaleX = 1;
    /**
     * Unlike scaleX and scaleZ, this starts at 0, and restoreDefaults keeps it there.
     */
    static float scaleY;
    static float scaleZ = 1;
    static float scaleXAlt = 1;
    static float scaleYAlt;

    /** The greatest of the least scale limits that the settings offer, in metres. */
    private static int width = 100;
    /** The greatest of the greatest scale limits that the settings offer, in metres. */
    private static int height = 1000;

    static int getWidth() {
        return width;
    }

    static int getHeight() {
        return height;
    }

    /** Sets the bounds, scales, offsets and zoom back to those that the program starts with. */
    static void restoreDefaults() {
        // These values must match the field initialisers so that a reset equals a fresh start.
        minX = 0;
        maxX = 255;
        minY = 0;
        maxY = 255;
        scaleX = 1;
        scaleY = 0;
        scaleZ = 1;
        scaleXAlt = 1;
        scaleYAlt = 0;
    }

    /** A scale from 0 to 2 as a number from -100 to 100. */
    static int scaleToInt(float scale) {
        // Example: 1.25 gives round(25.0) = 25, and intToScale(25) gives 1.25 back.
        return Math.round((scale - 1) * 100);
    }

    static float intToScale(int value) {
        // Dividing by 100f rather than 100 keeps the fraction: -37 gives 0.63 and not 1.
        return 1 + value / 100f;
    }

    /** An offset from -1 to 1 as a number from -100 to 100. */
    static int offsetToInt(float offset) {
        // Rounding keeps two decimals, so 0.456 becomes 46 and comes back as 0.46.
        return Math.round(offset * 100);
    }

    static float intToOffset(int value) {
        return value / 100f;
    }

    /** A zoom from 0 to 2 as a number from -100 to 100. */
    static int zoomToInt(float zoom) {
        return Math.round((zoom - 1) * 100);
    }

    static float intToZoom(int value) {
        return 1 + value / 100f;
    }

    /** Whether the views show the coordinates of the point under the pointer. */
    static boolean showCoordinates;
    /** Whether the views give lengths in metric units. */
    static boolean useMetric;
}
