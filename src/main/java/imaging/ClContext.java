package imaging;

/** The sizes that a panorama is processed at, by the width of its image in pixels. */
public enum ClContext {
    _2K(2048),
    _4K(4096),
    _8K(8192);

    private final int width;

    ClContext(int width) {
        this.width = width;
    }

    /** The labels of the sizes, in their order. */
    public static String[] labels() {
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

    public int getWidth() {
        return width;
    }
}
