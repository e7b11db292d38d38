/*
 * Names the purposes a conversion dialog can be opened for, and also holds one tag string shared
 * by the whole process.
 */
package ui;

/** What a conversion dialog is opened for: a free change of the model, an import or an export. */
public enum Mode {
    FREE,
    IMPORT,
    EXPORT;

    /** A process-wide mark that the dialogs consult; there is none until it is set. */
    private static String tag;

    public static String getTag() {
        return tag;
    }

    /**
     * Replaces the shared tag for every later reader; null clears it back to the unset state.
     */
    public static void setTag(String value) {
        tag = value;
    }
}
