package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Helpers for lists. */
class Lists {

    /**
     * The list of what the function makes of each element; a new list that can be changed.
     * @param parallel whether the elements are mapped side by side
     */
    static <T, R> List<R> map(Collection<T> elements, Function<? super T, ? extends R> function, boolean parallel) {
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

    static boolean isNullOrEmpty(Path path) {
        return isEmpty(path);
    }

    static boolean isNull(Path path) {
        return path == null;
    }

    static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /** The number of the text, written with a point or a comma before its decimals. */
    static double parseDouble(String text) {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** The number with the count of decimals, written with a point before them. */
    static String formatDecimal(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
