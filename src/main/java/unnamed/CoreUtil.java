/*
 * Two small helpers: a list copy that can change size, and clamping a number into a range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Small helpers of lists and numbers. */
class CoreUtil {

    /** A list of the elements that can be changed. */
    static <T> List<T> listOf(T[] elements) {
        // Arrays.asList alone has a fixed size. The ArrayList copy allows add and remove.
        return new ArrayList<>(Arrays.asList(elements));
    }

    static double clamp(double value, double min, double max) {
        // clamp(5, 0, 1) is 1 and clamp(−2, 0, 1) is 0. If min exceeds max, min is returned.
        return Math.max(min, Math.min(max, value));
    }
}
