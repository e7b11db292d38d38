/*
 * Builds a fresh record context from the database mode of a folder's document.
 */
package unnamed;

/** Finds the context that a folder of a model is kept in. */
class ContextRegistry {

    /** The context of the folder: that of the project it belongs to; null where it belongs to none. */
    static RecordContext contextFor(Document3 record) {
        // A new context is made on every call. A folder with no document gets null.
        return record.getDocument() == null ? null : new RecordContext(record.getDocument().getDatabase().getMode());
    }
}
