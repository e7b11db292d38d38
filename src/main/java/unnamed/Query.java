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

    /** The database's name: that of its top folder. */
    public String getName() {
        return root.getName();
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

    /** Puts the item into the folder of the record: another name of {@link #add}. */
    public void insert(Attachment item, FileRecord record, InsertOptions options, boolean addGroup, int index,
            Object parent) {
        add(item, record, options, addGroup, index, parent);
    }

    /**
     * Puts the folder into that of the parent record.
     * @param quiet whether the program's windows are left as they are
     * @return the record of the folder
     */
    public FileRecord insert(Document3 folder, FileRecord parent, boolean quiet) {
        parent.getFolder().add(folder);
        parent.getChangeSupport().fireChange(ChangeType.STRUCTURE_MODIFIED, parent, quiet);
        return folder.getFileRecord();
    }

    public Document3 getRoot() {
        return getRootFolder();
    }

    public Document3 forWorkflow(Workflow workflow) {
        return getFolder(workflow);
    }

    /** The work whose folder the folder is, or null where it is none of theirs. */
    Workflow workflowOf(Document3 folder) {
        for (Map.Entry<Workflow, Document3> entry : folders.entrySet()) {
            if (entry.getValue() == folder) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Whether the database takes no changes: so it does while protected projects are only read. */
    public boolean isReadOnly() {
        return FeatureFlag.ProtectedProjectReading.isEnabled();
    }

    /**
     * Puts the folder of the record into the folder of the other.
     * @param notify whether the program's windows show the change now
     */
    public void save(FileRecord record, FileRecord into, boolean notify) {
        into.getFolder().add(record.getFolder());
        if (notify) {
            into.getFolder().commit();
        }
    }

    /**
     * Makes a folder of the work of the key, with the parameters as its properties.
     * @param time when the work began, in milliseconds
     */
    public Document3 create(String key, String label, long time, PropertyMap parameters) {
        Document3 folder = new Document3(label, root.getDocument());
        folder.getProperties().putAll(parameters);
        getFolder(Workflow.valueOf(key)).add(folder);
        return folder;
    }

    /** What gives the tree of the database's items to the tables that show it. */
    public TreeProvider getTreeProvider() {
        return new TreeProvider(this);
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
