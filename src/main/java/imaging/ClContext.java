/*
 * The sizes a panorama is processed at, each labelled by dropping the leading underscore from its
 * constant's name.
 */
package imaging;

/** The sizes that a panorama is processed at, by the width of its image in pixels. */
public enum ClContext {
    _2K,
    _4K,
    _8K;

    /** The labels of the sizes, in their order. */
    public static String[] labels() {
        // The labels come in declaration order: "2K", "4K", "8K".
        ClContext[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].getLabel();
        }
        return labels;
    }

    /** The size's name: its constant without the leading underscore. */
    public String getLabel() {
        return name().substring(1);
    }
}
