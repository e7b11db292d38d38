/*
 * Immutable holder of an entry's number, name and source ID, all fixed at construction.
 */
package unnamed;

/** An entry of the records: its number, its name and the entry it comes from. */
class RecordEntry {

    private final int id;
    private final String name;
    private final ID source;

    RecordEntry(int id, String name, ID source) {
        this.id = id;
        this.name = name;
        this.source = source;
    }

    int getId() {
        return id;
    }

    String getName() {
        return name;
    }

    /** @param resolve whether the entry that the number names is looked up; here the number is all there is */
    ID getSource(boolean resolve) {
        // The flag changes nothing: the stored source comes back as given.
        return source;
    }
}
