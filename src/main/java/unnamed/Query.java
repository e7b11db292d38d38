package unnamed;

import java.util.EnumMap;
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
}
