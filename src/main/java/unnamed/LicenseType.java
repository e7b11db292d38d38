/*
 * Four licence kinds, each labelled by its constant name. fromHeader picks the first kind other
 * than UNDEFINED, in declaration order, whose label occurs anywhere in the text's first line.
 */
package unnamed;

/** The kinds of licence; a licence file names its kind in its header line. */
public enum LicenseType {
    UNDEFINED,
    EDFSTANDARD,
    EDFAVANCEE,
    DISTRIB;

    public String getLabel() {
        return name();
    }

    public String getName() {
        return getLabel();
    }

    /** The kind named in the first line of the text, or UNDEFINED where it names none. */
    public static LicenseType fromHeader(String text) {
        // An empty text gives an empty header and so UNDEFINED; a header that names two kinds
        // yields the earlier constant, e.g. EDFSTANDARD before DISTRIB.
        String header = text.lines().findFirst().orElse("");
        for (LicenseType type : values()) {
            if (type != UNDEFINED && header.contains(type.getLabel())) {
                return type;
            }
        }
        return UNDEFINED;
    }

    public static boolean isSupported(LicenseType type) {
        return type != null && type != UNDEFINED;
    }
}
