/*
 * States of an imported file; getIndex is the ordinal, so reordering the constants changes every
 * index.
 */
package unnamed;

/** Where a file of the import stands against the record of what was imported. */
public enum FileState {
    NEW,
    OUTDATED,
    UP_TO_DATE,
    IGNORED,
    DELETED,
    ERROR,
    UNDEFINED;

    int getIndex() {
        return ordinal();
    }
}
