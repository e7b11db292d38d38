package unnamed;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The database of a project's model: its top folder and the folders that its work puts items in. */
public class Query {

    private final Document3 root;
    private final Map<Workflow, Document3> folders = new EnumMap<>(Workflow.class);

    public Query(Document4 document) {
        root = new Document3(document.getName(), document);
    }

    public Document3 getRootFolder() {
        return root;
    }

    /**
     * Puts the item into the folder of the record, with the options that a shape keeps. The flag and the last
     * argument are those of the callers' form; the item goes straight into the folder.
     * @param index where among the folder's items it goes; at their end where it is not one of them
     */
    public void add(Attachment item, FileRecord record, InsertOptions options, boolean addGroup, int index,
            Object parent) {
        if (item instanceof DataModel shape) {
            shape.setOptions(options);
        }
        record.getFolder().add(item, index);
    }

    /** The folder of the work, which is made in the top folder the first time it is asked for. */
    public Document3 getFolder(Workflow workflow) {
        return folders.computeIfAbsent(workflow, key -> {
            Document3 folder = new Document3(key.name(), root.getDocument());
            root.add(folder);
            return folder;
        });
    }

    private Document3 currentRecord;

    /**
     * The folder that the user works in.
     * @param orRoot whether the top folder is given where none is chosen; else null is
     */
    public Document3 getCurrentRecord(boolean orRoot) {
        return currentRecord == null && orRoot ? root : currentRecord;
    }

    /** @param refresh whether the program's windows are drawn again to show the change */
    public void setCurrentRecord(Document3 record, boolean refresh) {
        currentRecord = record;
        if (refresh) {
            WindowManager.getActive().ifPresent(WindowManager::refresh);
        }
    }

    /** The work that the database puts new items in. */
    public Workflow getMode() {
        return Workflow.ImportedFiles;
    }

    /** What keeps the database's items: the database itself. */
    public Query getSession() {
        return this;
    }

    /** Takes the items of the list that no folder holds yet into the top folder. */
    public void sync(List<?> items) {
        sync(items, root);
    }

    /** Takes the items of the list that no folder holds yet into the folder of the work. */
    public void sync(List<?> items, Workflow workflow) {
        sync(items, getFolder(workflow));
    }

    private static void sync(List<?> items, Document3 folder) {
        for (Object item : items) {
            if (item instanceof Attachment attachment && attachment.getOwner() == null && attachment != folder) {
                folder.add(attachment);
            }
        }
    }
}
