/*
 * Finds the document an item belongs to by going from the item to its owning folder, and from the
 * folder to that folder's document.
 */
package unnamed;

/** Finds where the items of models belong. */
class ModelKeys {

    /** The document of the folder that holds the item, or null where it is in none. */
    static Document4 documentOf(Constrainable item) {
        // The owner is checked for null first. An item outside any folder then gives null instead
        // of failing on the chained getDocument call.
        return item.getOwner() == null ? null : item.getOwner().getDocument();
    }
}
