package unnamed;

/** The modes of the views that items take. */
class Modes {

    /** Those that an item takes where its kind names none: all. */
    static final ViewMode2[] DEFAULT = ViewMode2.values();
}
