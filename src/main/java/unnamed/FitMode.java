package unnamed;

/** How a placement takes points. */
enum FitMode {
    /** It takes only the points that no placement before it took. */
    ISOLATE
}
