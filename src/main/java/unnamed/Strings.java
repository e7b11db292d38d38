package unnamed;

/** Helpers for texts. */
class Strings {

    private static String[] flags;

    static String[] flags() {
        return flags;
    }
}
