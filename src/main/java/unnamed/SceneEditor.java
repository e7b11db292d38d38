/*
 * Moves items between Document3 containers with one optional target. Several method names are
 * aliases that call the same three operations: detaching an item from its owner, attaching an item
 * to a folder, and adding a folder to another folder and committing it.
 */
package unnamed;

/** Places the items of a project's scene: it takes them from where they are and puts them into its target folder. */
public class SceneEditor {

    private Document3 target;

    /** The folder that items are put into, or null where there is none. */
    public Document3 getTarget() {
        return target;
    }

    public void setTarget(Document3 target) {
        this.target = target;
    }

    /**
     * Returns the target too, as does getActiveView, so all three getters give the same value.
     */
    public Document3 getSelected() {
        return target;
    }

    public Document3 getActiveView() {
        return target;
    }

    /** Takes the item from the folder that holds it. */
    public void detach(Attachment item) {
        // An item with no owner is left alone.
        if (item.getOwner() != null) {
            item.getOwner().remove(item);
        }
    }

    public void removeAttachment(Attachment item) {
        detach(item);
    }

    /**
     * Puts the item into the folder and shows it there.
     * @param name the item's new title, or null to keep its own
     */
    public void attach(Constrainable item, Document3 folder, String name) {
        // The flags are passed as fixed values, so every caller attaches with the same options.
        item.attach(folder, name, true, true, false, true);
    }

    /**
     * update and refreshConstrainable only call attach.
     */
    public void update(Constrainable item, Document3 folder, String name) {
        attach(item, folder, name);
    }

    public void refreshConstrainable(Constrainable item, Document3 folder, String name) {
        attach(item, folder, name);
    }

    /** Puts the folder of items into the other folder and shows it there. */
    public void attachDocument(Document3 document, Document3 folder) {
        // The document is added first, then committed.
        folder.add(document);
        document.commit();
    }

    /**
     * save and refreshDocument only call attachDocument.
     */
    public void save(Document3 document, Document3 folder) {
        attachDocument(document, folder);
    }

    public void refreshDocument(Document3 document, Document3 folder) {
        attachDocument(document, folder);
    }
}
