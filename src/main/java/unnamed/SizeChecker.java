/*
 * Compares a measured pair of sides with a nominal width and length, allowing the pair to be
 * swapped.
 */
package unnamed;

/** Checks the sizes that a shape was measured with against those that it should have. */
class SizeChecker {

    /**
     * Whether the measured lengths of two sides match the nominal ones within the tolerance, in either order.
     * @param report where not null, the differences of the sides in the better order are put in it
     */
    static boolean fits(double width, double length, double sideA, double sideB, double tolerance, PropertyMap report) {
        // Each order is scored by its worse side. For example, width 10, length 20 and sides 20.1
        // and 9.8 give straight 10.2 and turned 0.2, so the turned order is kept.
        double straight = Math.max(Math.abs(sideA - width), Math.abs(sideB - length));
        double turned = Math.max(Math.abs(sideA - length), Math.abs(sideB - width));
        // A tie keeps the straight order.
        boolean keep = straight <= turned;
        if (report != null) {
            // In that example the report gets widthDifference 9.8 - 10 = -0.2 and lengthDifference
            // 20.1 - 20 = 0.1.
            report.put("widthDifference", keep ? sideA - width : sideB - width);
            report.put("lengthDifference", keep ? sideB - length : sideA - length);
        }
        // The tolerance is inclusive, so in that example any tolerance of 0.2 or more gives true.
        return Math.min(straight, turned) <= tolerance;
    }
}
