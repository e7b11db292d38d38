/*
 * Offers one tolerance test for doubles.
 */
package unnamed;

class MathUtils {

    /** Whether the numbers are the same to within a thousandth of the larger, or a millionth where both are near zero. */
    static boolean approxEqual(double first, double second) {
        // 1000 and 1000.9 differ by 0.9, within 1e-3 of 1000, so they count as equal; 0 and 2e-6
        // differ by more than the 1e-6 floor, so they do not.
        return Math.abs(first - second) <= Math.max(1e-6, 1e-3 * Math.max(Math.abs(first), Math.abs(second)));
    }
}
