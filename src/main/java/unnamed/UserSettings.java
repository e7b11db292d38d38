package unnamed;

/** The user's choices that the views read while the program runs. */
class UserSettings {

    /** Whether the views offer the files used last. */
    static boolean useRecentList;
}
