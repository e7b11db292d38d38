package unnamed;

import geom.Vector3;
import geom.Vector32;

/** Helpers for angles. */
class AngleUtils {

    /** The angle in radians brought into one turn: at least 0 and less than 2 pi. */
    static double normalize(double radians) {
        double turn = 2 * Math.PI;
        return ((radians % turn) + turn) % turn;
    }

    /** The turn about the up axis that the angle of a panorama stands for, in radians. */
    static double toRotation(double radians) {
        return normalize(radians);
    }

    /** The angle in degrees, as it is shown: within one turn. */
    static double toDisplay(double radians) {
        return Math.toDegrees(normalize(radians));
    }

    /** The direction from the first point to the second: their difference, not brought to length one. */
    static Vector3 direction(Vector32 from, Vector32 to) {
        return new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
    }
}
