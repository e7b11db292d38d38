package unnamed;

/** Facts about the program that the licence check reads. */
class AppInfo {

    private static String tag;

    static String getTag() {
        return tag;
    }
}
