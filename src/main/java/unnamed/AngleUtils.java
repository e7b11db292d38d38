package unnamed;

/** Helpers for angles. */
class AngleUtils {

    /** The angle in radians brought into one turn: at least 0 and less than 2 pi. */
    static double normalize(double radians) {
        double turn = 2 * Math.PI;
        return ((radians % turn) + turn) % turn;
    }
}
