/*
 * Gathers small static helpers used directly by other classes: emptiness tests that accept null
 * for collections, arrays, paths, files and texts; number parsing that accepts either decimal
 * sign; formatting either fixed to a point or in the user's locale; array and list conversions;
 * and a wrapper that turns an I/O failure into an unchecked one. The locale-based formatters all
 * go through format(double), so the count of decimals and the locale are set in one place.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Helpers for lists, arrays, paths, texts and numbers. */
class Lists {

    /**
     * The list of what the function makes of each element; a new list that can be changed.
     * @param parallel whether the elements are mapped side by side
     */
    static <T, R> List<R> map(Collection<T> elements, Function<? super T, ? extends R> function, boolean parallel) {
        // Collecting into an ArrayList is what makes the result changeable; for an ordered
        // collection a parallel stream still keeps the elements' order in the result.
        return (parallel ? elements.parallelStream() : elements.stream()).map(function)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    static boolean isEmpty(Collection<?> elements) {
        return elements == null || elements.isEmpty();
    }

    static boolean isEmpty(Object[] elements) {
        return elements == null || elements.length == 0;
    }

    static boolean isEmpty(Path path) {
        // A path such as Path.of("") is not null but its text is empty, so it counts as empty too.
        return path == null || path.toString().isEmpty();
    }

    static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /** Whether the path names no file that is there. */
    static boolean isInvalid(Path path) {
        // The tests run in this order so that a null path is never dereferenced; a folder that
        // exists counts as valid, since exists() holds for folders too.
        return path == null || path.toString().isEmpty() || !path.toFile().exists();
    }

    static boolean isNullOrEmpty(Path path) {
        return isEmpty(path);
    }

    static boolean isNull(Object value) {
        return value == null;
    }

    /** Whether there is no path: it is null or empty. */
    static boolean isMissing(Path path) {
        return isEmpty(path);
    }

    static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /** The number of the text, written with a point or a comma before its decimals. */
    static double parseDouble(String text) {
        // Every comma becomes a point, so "1,5" gives 1.5 but "1,000.5" becomes "1.000.5" and
        // throws NumberFormatException; a null text throws as well.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** The number with the count of decimals, written with a point before them. */
    static String formatDecimal(double value, int decimals) {
        // Locale.ROOT keeps the point whatever the user's locale, e.g. 2.0 with 3 decimals gives
        // "2.000".
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    /** The elements of the first array, then those of the second. */
    static <T> T[] concat(T[] first, T[] second) {
        // copyOf makes an array of the first's runtime type, so the second's elements must fit it
        // or arraycopy throws ArrayStoreException; e.g. lengths 2 and 3 give 5, the second's at
        // indices 2 to 4.
        T[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    /** The number with at most three decimals, as the user's locale writes it. */
    static String format(double value) {
        return NumberFormatter.formatNumber(value, 3, 0, Locale.getDefault());
    }

    /** The angle as {@link #format(double)} writes it, with the unit's symbol. */
    static String format(double value, AngleUnit unit) {
        return format(value) + unit.getSymbol();
    }

    /** The text trimmed, its non-breaking spaces made plain ones. */
    static String normalize(String text) {
        // Both U+00A0 and U+202F become plain spaces so that trim, which strips only characters up
        // to U+0020, removes them at the ends; a null text throws here before trim could make it
        // empty.
        return trim(text.replace('\u00a0', ' ').replace('\u202f', ' '));
    }

    /** The text without the white space at its ends; an empty text for none. */
    static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    static String join(String separator, List<String> texts) {
        return String.join(separator, texts);
    }

    /** The number as {@link #format(double)} writes it. */
    static String formatNumber(Double value) {
        // A null value throws when it is unboxed for format(double).
        return format(value);
    }

    /** The coordinates as {@link #format(double)} writes them, the separator between them. */
    static String formatPoint(double x, double y, double z, String separator) {
        return format(x) + separator + format(y) + separator + format(z);
    }

    /** Logs a warning of the name and the text, where asked. */
    static void warnIf(String name, String text, boolean warn) {
        if (warn) {
            // The name and the text are joined with nothing between, e.g. "Size: " and "big" log
            // as "Size: big".
            Log.logger.warn(name + text);
        }
    }

    /** A work on a file that may fail to read or write it. */
    interface IoConsumer<T> {
        void accept(T value) throws IOException;
    }

    /** The work as one that throws an {@link UncheckedIOException} where it fails to read or write. */
    static <T> Consumer<T> unchecked(IoConsumer<T> work) {
        // The IOException becomes the cause of the unchecked one, so a caller of forEach can catch
        // UncheckedIOException and read getCause() for the IOException.
        return value -> {
            try {
                work.accept(value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /**
     * Appends the number right-aligned in the width.
     * @param zeros whether it is padded with zeros; else with blanks
     */
    static void appendPadded(int value, int width, StringBuilder text, boolean zeros) {
        // Digits beyond the width are never cut: 42 in width 5 with zeros gives "00042", 123456 in
        // width 3 gives "123456"; a negative number is padded before its sign, so -5 in width 3
        // with zeros gives "0-5".
        String digits = Integer.toString(value);
        for (int i = digits.length(); i < width; i++) {
            text.append(zeros ? '0' : ' ');
        }
        text.append(digits);
    }

    /** Whether there is no file: it is null or its path is empty. */
    static boolean isEmpty(File file) {
        return file == null || file.getPath().isEmpty();
    }

    /**
     * What puts the coordinates of an element of the list, a point or a node, into an array of three and tells
     * whether it could; null for an empty list.
     */
    static BiPredicate<Object, double[]> predicateFor(List<?> elements) {
        // A null or empty list gives no predicate at all, so a caller must test the result for
        // null before using it.
        if (isEmpty(elements)) {
            return null;
        }
        return (element, point) -> {
            // A node gives its own position, a double tuple is used as it is and a float tuple is
            // widened into a new Point3d; anything else gives null, and the predicate answers
            // false with the array untouched.
            Tuple3d position = element instanceof Node2 node ? node.getPosition()
                    : element instanceof Tuple3d tuple ? tuple
                    : element instanceof Tuple3f tuple ? new Point3d(tuple) : null;
            if (position == null) {
                return false;
            }
            // get writes x, y and z into the first three slots, so an array shorter than three
            // throws.
            position.get(point);
            return true;
        };
    }

    static <T> List<T> asList(T[] elements) {
        // Arrays.asList gives a fixed-size view backed by the array: set writes through to it, add
        // and remove throw.
        return Arrays.asList(elements);
    }

    static <T> List<T> toList(T[] elements) {
        return asList(elements);
    }

    static boolean isNullOrEmpty(Collection<?> elements) {
        return isEmpty(elements);
    }

    /** Whether the matcher takes no extension. */
    static boolean takesNoExtension(FileMatcher matcher) {
        return matcher == null || matcher.getExtension().equals(".");
    }
}
