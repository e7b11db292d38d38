package unnamed;

/** A setting that holds one text. */
class Settings2 {

    private static String value;

    static String get() {
        return value;
    }

    static void set(String text) {
        value = text;
    }
}
