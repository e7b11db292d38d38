package unnamed;

import geom.Matrix2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A folder of a model: the items that it holds, in the project that it belongs to. */
public class Document3 extends Attachment {

    private final List<Attachment> children = new ArrayList<>();
    private final Document4 document;
    private FileRecord fileRecord;

    public Document3(String title, Document4 document) {
        super(title);
        this.document = document;
    }

    /** The model items that the attachment holds: itself where it is one, else those in its folders. */
    public static List<Constrainable> itemsOf(Attachment attachment) {
        List<Constrainable> items = new ArrayList<>();
        if (attachment instanceof Constrainable item) {
            items.add(item);
        } else if (attachment instanceof Document3 folder) {
            folder.forEachItem(child -> {
                if (child instanceof Constrainable item) {
                    items.add(item);
                }
            });
        }
        return items;
    }

    /** The project that the folder belongs to. */
    public Document4 getDocument() {
        return document;
    }

    /** The unit that the folder's lengths are given in. */
    public LengthUnit getUnits() {
        return LengthUnit.METRE;
    }

    /** Whether the folder's items can be drawn see-through: a folder with none has nothing to draw. */
    public boolean supportsTransparency() {
        return !children.isEmpty();
    }

    public void add(Attachment child) {
        add(child, -1);
    }

    /** Adds the item at the index among the folder's items; at their end where the index is not one of theirs. */
    public void add(Attachment child, int index) {
        child.owner = this;
        children.add(index >= 0 && index <= children.size() ? index : children.size(), child);
    }

    /** The record that the files taken into the folder are kept in. */
    public FileRecord getFileRecord() {
        if (fileRecord == null) {
            fileRecord = new FileRecord(this);
        }
        return fileRecord;
    }

    /** Takes the item out of the folder. */
    public void remove(Attachment child) {
        if (children.remove(child)) {
            child.owner = null;
        }
    }

    public void forEachChild(Consumer<Attachment> action) {
        children.forEach(action);
    }

    /** Runs the action on each folder that the folder holds. */
    public void forEachBatch(Consumer<Document3> action) {
        for (Attachment child : children) {
            if (child instanceof Document3 folder) {
                action.accept(folder);
            }
        }
    }

    /** Runs the action on each item in the folder and in its folders, the folders too. */
    public void forEachItem(Consumer<Attachment> action) {
        for (Attachment child : children) {
            action.accept(child);
            if (child instanceof Document3 folder) {
                folder.forEachItem(action);
            }
        }
    }

    /**
     * What the names of the folder's items begin with in a report.
     * @param addPrefix whether they begin with the folder's title; else with nothing
     */
    public String prefix(Attachment item, boolean addPrefix) {
        return addPrefix ? getTagName() + "." : "";
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public void appendTo(List<String> lines, int depth, Attachment root, ArrayList<Color> colors, Matrix2 matrix) {
        super.appendTo(lines, depth, root, colors, matrix);
        for (Attachment child : children) {
            child.appendTo(lines, depth + 1, root, colors, matrix);
        }
    }

    @Override
    public void appendDetailsTo(List<String> lines, int depth, Attachment root, Matrix2 matrix, String unit, boolean all,
            boolean timestamp) {
        super.appendDetailsTo(lines, depth, root, matrix, unit, all, timestamp);
        for (Attachment child : children) {
            child.appendDetailsTo(lines, depth + 1, root, matrix, unit, all, timestamp);
        }
    }

    /** The database of the folder's project, or null where it belongs to none. */
    public Query getQuery() {
        return document == null ? null : document.getDatabase();
    }

    public Query getStore() {
        return getQuery();
    }

    public Query getBackend() {
        return getQuery();
    }

    public FileRecord getRecord() {
        return getFileRecord();
    }

    /** @param busy whether the program works on the folder: its frame shows the wait cursor meanwhile */
    public void setBusy(boolean busy) {
        if (busy) {
            AppContext.get().attach(this);
        } else {
            AppContext.get().detach(this);
        }
    }

    /** A new folder in the folder, for the file of the path, which it names. */
    public static Document3 open(Document3 folder, String path) {
        Document3 opened = new Document3(new java.io.File(path).getName(), folder.getDocument());
        opened.setProperty(PropertyKey2.ORIGINAL_FILE, path);
        folder.add(opened);
        return opened;
    }

    public Object getAttribute(String key) {
        return get(key);
    }

    public String getProperty(PropertyKey2 key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /** The extension of the file that the folder was read from, or null where it was read from none. */
    public String getFormat() {
        String file = getProperty(PropertyKey2.ORIGINAL_FILE);
        return file == null ? null : org.apache.commons.io.FilenameUtils.getExtension(file);
    }

    public String getVersion() {
        return getProperty(PropertyKey2.REVISION);
    }

    /** The work whose folder holds the folder: that of the imported files where none does. */
    public Workflow getWorkflowState() {
        Query query = getQuery();
        for (Document3 folder = this; query != null && folder != null; folder = folder.getOwner()) {
            Workflow workflow = query.workflowOf(folder);
            if (workflow != null) {
                return workflow;
            }
        }
        return Workflow.ImportedFiles;
    }

    public boolean isDiscardable() {
        return getOwner() != null;
    }

    /** Takes the folder out of the one that holds it; whether it was in one. */
    public Boolean discard() {
        if (!isDiscardable()) {
            return false;
        }
        getOwner().remove(this);
        return true;
    }
}
