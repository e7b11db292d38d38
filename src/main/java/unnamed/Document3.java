/*
 * Holds an ordered tree of model attachments. Each child's owner is set when it is added and
 * cleared when it is removed, so walking up through getOwner and down through forEachItem covers
 * the same tree. Database, resource and workflow lookups go through the document given at
 * construction and return null, or a default, where there is none. The folder converts itself to
 * and from a database row of named values and reads old-form stream blocks through FileRecord and
 * DataLoader. It also gathers items near a pointer as click events measured at each item's origin.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;
import geometry.ConstrainableBatch;
import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;
import types.Category;

/** A folder of a model: the items that it holds, in the project that it belongs to. */
public class Document3 extends Attachment {

    /**
     * Direct children only, in insertion order; deeper items are reached by recursing into child
     * folders.
     */
    private final List<Attachment> children = new ArrayList<>();
    /**
     * Null for folders built from a database row; then getQuery and getResource give null and
     * getWorkflowState gives ImportedFiles.
     */
    private final Document4 document;
    /**
     * Created on first use by getFileRecord and kept from then on.
     */
    private FileRecord fileRecord;

    public Document3(String title, Document4 document) {
        super(title);
        this.document = document;
    }

    /** The model items that the attachment holds: itself where it is one, else those in its folders. */
    public static List<Constrainable> itemsOf(Attachment attachment) {
        List<Constrainable> items = new ArrayList<>();
        // The attachment itself counts only when it is a model item; a folder contributes its
        // contents instead.
        if (attachment instanceof Constrainable item) {
            items.add(item);
        } else if (attachment instanceof Document3 folder) {
            // forEachItem reaches every depth, so items in nested folders are gathered too, in
            // depth-first order. Anything neither an item nor a folder gives an empty list.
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
        // Fixed at metres, whatever the document.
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
        // The child is not taken out of any folder that held it before, so callers remove it there
        // first.
        child.owner = this;
        // Indexes outside 0 to size append: with 3 children, index 5 or -1 puts the child at
        // position 3, while index 1 inserts before the current second child.
        children.add(index >= 0 && index <= children.size() ? index : children.size(), child);
    }

    /** The record that the files taken into the folder are kept in. */
    public FileRecord getFileRecord() {
        // Created lazily, so folders that never need a record don't build one.
        if (fileRecord == null) {
            fileRecord = new FileRecord(this);
        }
        return fileRecord;
    }

    public void remove(Attachment child) {
        // Only a child actually held here loses its owner and is forgotten by the database;
        // removing an unknown child changes nothing.
        if (children.remove(child)) {
            child.owner = null;
            if (getQuery() != null) {
                getQuery().forget(child);
            }
        }
    }

    public void forEachChild(Consumer<Attachment> action) {
        children.forEach(action);
    }

    /** Runs the action on each folder that the folder holds. */
    public void forEachBatch(Consumer<Document3> action) {
        // Direct child folders only; nested folders are not visited.
        for (Attachment child : children) {
            if (child instanceof Document3 folder) {
                action.accept(folder);
            }
        }
    }

    /** Runs the action on each item in the folder and in its folders, the folders too. */
    public void forEachItem(Consumer<Attachment> action) {
        // Pre-order: a folder reaches the action before its contents. For children [B holding c,
        // then d], the order is B, c, d.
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
        // Always the folder's tag name followed by a dot, whichever item is asked about.
        return addPrefix ? getTagName() + "." : "";
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public void appendTo(List<String> lines, int depth, Attachment root, ArrayList<Color> colors, Matrix2 matrix) {
        // The folder writes its own line first, then each child one level deeper, recursively, so
        // the depth shows the nesting.
        super.appendTo(lines, depth, root, colors, matrix);
        for (Attachment child : children) {
            child.appendTo(lines, depth + 1, root, colors, matrix);
        }
    }

    @Override
    public void appendDetailsTo(List<String> lines, int depth, Attachment root, Matrix2 matrix, String unit, boolean all,
            boolean timestamp) {
        // Same order as appendTo: the folder's details, then each child's one level deeper.
        super.appendDetailsTo(lines, depth, root, matrix, unit, all, timestamp);
        for (Attachment child : children) {
            child.appendDetailsTo(lines, depth + 1, root, matrix, unit, all, timestamp);
        }
    }

    /** The project that the folder belongs to, where it is kept in a file; else null. */
    public ExternalResource getResource() {
        // Null also where there is no document.
        return document instanceof ExternalResource resource ? resource : null;
    }

    public void setColor(Color color) {
        // Stored as a drawing property; getColor reads it back.
        setProperty(DrawMode.COLOR, color);
    }

    /**
     * Adds a folder of the title to the folder of the parent record, or to this folder where there is none.
     * @return the record of the new folder
     */
    public FileRecord addFolder(String title, FileRecord parent) {
        // The new folder shares this folder's document, so it uses the same database.
        Document3 folder = new Document3(title, document);
        (parent != null ? parent.getFolder() : this).add(folder);
        return folder.getFileRecord();
    }

    /** Whether the folder is listed as one assembly. */
    public boolean isAssemblyListed() {
        // Only an explicit Boolean true counts; a missing or other value gives false.
        return Boolean.TRUE.equals(get(ModelProperty.LIST_ASSEMBLY));
    }

    /**
     * The clicks on the folder's items that lie within the distance of the place that the pixel of the device's view
     * shows, each at its item's origin.
     * @param filter what tells the items that may be taken
     * @param hidden whether the items that are not shown may be taken too
     */
    public List<ClickEvent> collect(int x, int y, AudioDevice device, Predicate<Candidate> filter, double distance,
            boolean hidden) {
        // The device maps the pixel to a model position, and distance is then measured in x and y
        // only, ignoring height.
        Vector32 place = device.pointAt(x, y);
        List<ClickEvent> clicks = new ArrayList<>();
        for (Constrainable item : itemsOf(this)) {
            Vector32 origin = item.getPosition();
            // The visibility test runs before the filter. For example, an item at (3, 4) with the
            // pointer at (0, 0) is 5 away and is taken when the distance is at least 5.
            if ((hidden || item.isVisible()) && filter.test(item)
                    && Math.hypot(origin.x - place.x, origin.y - place.y) <= distance) {
                // Each click is anchored at the item's origin, not at the pointer position.
                ClickEvent click = new ClickEvent(new ClickSource(origin));
                click.setOwner(item, ClickKind.ITEM);
                clicks.add(click);
            }
        }
        return clicks;
    }

    /**
     * Set by attach; it supplies the metadata until the folder is given its own.
     */
    private BaseLoader loader;

    private ModelMetadata metadata;

    /** A folder without a title, in the project that the program works on. */
    public Document3(WindowManager windowManager) {
        // The project comes from the application context at construction; the argument is not
        // stored.
        this(null, AppContext2.getInstance().getDocument());
    }

    /** @param notify whether the project is told of the change */
    public void setName(String name, boolean notify) {
        setTitle(name);
        // The database is updated whenever there is one; notify decides only whether a
        // structure-change event is also fired.
        if (getQuery() != null) {
            getQuery().change(this, "name", name);
        }
        if (notify) {
            // The event goes through the file record, so the record is created here if it did not
            // exist yet.
            getFileRecord().getChangeSupport().fireChange(ChangeType.STRUCTURE_MODIFIED, getFileRecord(), false);
        }
    }

    /** @param notify whether the project is told of the change */
    public void setModified(Date modified, boolean notify) {
        // The date is always stored; the group-changed event is fired only when notify is set.
        setModified(modified);
        if (notify) {
            getFileRecord().getChangeSupport().fireChange(ChangeType.GROUP_MODIFIED, getFileRecord(), false);
        }
    }

    /** The folder was made by the loader, whose metadata it has until it is given its own. */
    public void attach(BaseLoader loader) {
        this.loader = loader;
    }

    /** What is kept of the model that the folder was loaded from, or null where it was not loaded. */
    public ModelMetadata getMetadata() {
        // The folder's own metadata wins; otherwise the loader's is used, and the result is null
        // when neither exists.
        return metadata != null || loader == null ? metadata : loader.modelMeta;
    }

    public void setMetadata(ModelMetadata metadata) {
        this.metadata = metadata;
    }

    /** Reads an entry of a stream's node table: the named values of a node. */
    public static PropertyMap readEntry(ByteStreamReader reader, String geom, String instance) throws IOException {
        // Reads one property table from the stream; geom and instance are passed through without
        // being used here.
        return reader.readProperties();
    }

    /**
     * Reads a document block of the old form: the folder's values, then its items to the stream's end.
     * @param target the folder that the items go into; a new one under the record's folder where it is null
     * @return the folder
     */
    public static Document3 read(ByteStreamReader reader, String geom, String instance, Document3 target,
            String name, String kind, Color color, FileRecord record, boolean addResults, boolean forceHidden,
            boolean isParent, boolean useMod, ConstrainableBatch transform, InsertOptions insertion, File targetFile,
            ItemDetails progress, long[] timings, PropertyMap counts, AtomicInteger processed, AtomicInteger skipped)
            throws IOException {
        // The folder's own entry is read first, which creates the folder's record before any item
        // packet is read.
        FileRecord folder = FileRecord.create(target, readEntry(reader, geom, instance), WindowManager.current(),
                name, kind, color, record, addResults, forceHidden, progress);
        // Packets are read until the stream is exhausted or a packet reader returns null,
        // whichever comes first.
        while (reader.available() > 0) {
            if (DataLoader.readPacket(reader, geom, instance, useMod, transform, insertion, targetFile, addResults,
                    forceHidden, folder, folder.getResource(), null, null, null, progress, timings, counts, processed,
                    skipped) == null) {
                break;
            }
        }
        // Returns the folder behind the record, which may be a new folder rather than the target.
        return folder.getDocument();
    }

    /** The database of the folder's project, or null where it belongs to none. */
    public Query getQuery() {
        // Null without a document; callers check before using it.
        return document == null ? null : document.getDatabase();
    }

    /**
     * Alias of getQuery.
     */
    public Query getStore() {
        return getQuery();
    }

    /**
     * Alias of getQuery.
     */
    public Query getBackend() {
        return getQuery();
    }

    /**
     * Alias of getFileRecord, so it also creates the record on first use.
     */
    public FileRecord getRecord() {
        return getFileRecord();
    }

    /** @param busy whether the program works on the folder: its frame shows the wait cursor meanwhile */
    public void setBusy(boolean busy) {
        // Calls must come in pairs: every true must be followed by a false, or the folder stays
        // attached to the application context.
        if (busy) {
            AppContext.get().attach(this);
        } else {
            AppContext.get().detach(this);
        }
    }

    /** A new folder in the folder, for the file of the path, which it names. */
    public static Document3 open(Document3 folder, String path) {
        // Named after the last path element, so "/data/site.las" gives "site.las"; the full path
        // is kept as the original-file property for getFormat.
        Document3 opened = new Document3(new java.io.File(path).getName(), folder.getDocument());
        opened.setProperty(PropertyKey2.ORIGINAL_FILE, path);
        folder.add(opened);
        return opened;
    }

    public Object getAttribute(String key) {
        return get(key);
    }

    public String getProperty(PropertyKey2 key) {
        // Any stored value is turned into text; absent keys give null.
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /** The extension of the file that the folder was read from, or null where it was read from none. */
    public String getFormat() {
        String file = getProperty(PropertyKey2.ORIGINAL_FILE);
        // Takes the text after the last dot of the file name, for example "site.las" gives "las"
        // and a name without a dot gives an empty string.
        return file == null ? null : org.apache.commons.io.FilenameUtils.getExtension(file);
    }

    public String getVersion() {
        return getProperty(PropertyKey2.REVISION);
    }

    /** The work whose folder holds the folder: that of the imported files where none does. */
    public Workflow getWorkflowState() {
        Query query = getQuery();
        // Climbs through the owners, asking the database at each level, and stops at the first
        // folder with a workflow. With no database, the loop does not run at all.
        for (Document3 folder = this; query != null && folder != null; folder = folder.getOwner()) {
            Workflow workflow = query.workflowOf(folder);
            if (workflow != null) {
                return workflow;
            }
        }
        return Workflow.ImportedFiles;
    }

    public boolean isDiscardable() {
        // A top-level folder has no owner and can't be discarded.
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

    /**
     * Zero until setId assigns the database number; zero is also written as the parent of
     * top-level folders.
     */
    private long id;

    /**
     * Undefined until set from a database row.
     */
    private Category kind = Category.UNDEFINED;

    private String description;

    private String comment;

    private int sortOrder;

    private int priority;

    /**
     * Enabled unless a row says otherwise.
     */
    private boolean enabled = true;

    /** The folder's number in the database of its project. */
    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return getTitle();
    }

    /** The folder that holds this one, or null at the top. */
    public Document3 getParent() {
        return getOwner();
    }

    public Category getKind() {
        return kind;
    }

    /** The colour that the folder's items are drawn in: white where none is set. */
    public Color getColor() {
        // A missing value, or one that is not a Color, gives white.
        return get(DrawMode.COLOR) instanceof Color color ? color : Color.WHITE;
    }

    public String getDescription() {
        return description;
    }

    public String getComment() {
        return comment;
    }

    public Date getCreated() {
        return getCreationDate();
    }

    /** When the folder was changed last, or null where it never was. */
    public Date getModified() {
        return getLastModifiedDate();
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The folder as a row of the database: its values under the names of its properties. */
    public PropertyMap toPropertyMap() {
        // Requires a creation date, which is turned into a Timestamp; a missing modified date is
        // written as null.
        PropertyMap row = new PropertyMap();
        row.put("id", id);
        // A top-level folder gets parent 0.
        row.put("parent", getParent() != null ? getParent().getId() : 0L);
        row.put("name", getName());
        row.put("kind", kind.getLabel());
        Color color = getColor();
        // Written as red, green and blue separated by spaces, for example "255 128 0".
        row.put("color", color.getRed() + " " + color.getGreen() + " " + color.getBlue());
        row.put("description", description);
        row.put("comment", comment);
        row.put("created", new Timestamp(getCreated().getTime()));
        row.put("modified", getModified() == null ? null : new Timestamp(getModified().getTime()));
        row.put("sortOrder", sortOrder);
        row.put("priority", priority);
        // Stored as 1 or 0 rather than a boolean.
        row.put("enabled", enabled ? 1 : 0);
        return row;
    }

    /** The folder of a row of the database, as {@link #toPropertyMap()} writes it; it belongs to no project. */
    public static Document3 fromPropertyMap(PropertyMap row) {
        // No document is given, so the result has no database or resource until it is placed in a
        // project.
        Document3 folder = new Document3(row.getString("name", ""), null);
        // Goes through Number so that Integer and Long values both work.
        folder.id = ((Number) row.getOrDefault("id", 0L)).longValue();
        folder.kind = Category.valueOf(row.getString("kind", Category.UNDEFINED.name()));
        // Without a colour the default is white. A colour text that does not hold three
        // space-separated integers throws while parsing.
        String[] rgb = row.getString("color", "255 255 255").split(" ");
        folder.setColor(new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        folder.description = row.getString("description", null);
        folder.comment = row.getString("comment", null);
        // A Timestamp is a Date, so rows written by toPropertyMap fill this in; other value types
        // leave the creation date alone.
        if (row.get("created") instanceof Date date) {
            folder.setCreated(date);
        }
        // Uses the plain setter, which fires no change event; a missing or non-Date value clears
        // the date.
        folder.setModified(row.get("modified") instanceof Date date ? date : null);
        folder.sortOrder = ((Number) row.getOrDefault("sortOrder", 0)).intValue();
        folder.priority = ((Number) row.getOrDefault("priority", 0)).intValue();
        // Any non-zero number counts as enabled, and a missing value means enabled.
        folder.enabled = ((Number) row.getOrDefault("enabled", 1)).intValue() != 0;
        return folder;
    }

    /** What the folder's shape is: its first item, or the folder itself where it holds none. */
    public Attachment getGeometry() {
        // Only the first child counts; the rest are ignored.
        return children.isEmpty() ? this : children.get(0);
    }

    /** Counts the folder's items, and those in its folders, into the counter by the step; returns the count now. */
    public long countItems(AtomicLong counter, int step) {
        // Every descendant, folders included, adds step once. A folder holding 2 items and a
        // subfolder with 3 items visits 6 children, so step 2 adds 12. The counter may be shared,
        // so the result includes earlier counts.
        forEachItem(item -> counter.addAndGet(step));
        return counter.get();
    }

    /** Does the work for each model item in the folder. */
    public void forEachModelItem(Consumer<Constrainable> action) {
        // Uses the same gathering as itemsOf, so only model items at any depth are visited, not
        // the folders.
        itemsOf(this).forEach(action);
    }
}
