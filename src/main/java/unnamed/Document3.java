package unnamed;

import geom.Matrix2;
import types.Category;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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

    private long id;
    private Category kind = Category.UNDEFINED;
    private Color color = Color.WHITE;
    private String description;
    private String comment;
    private Date created = new Date();
    private Date modified;
    private int sortOrder;
    private int priority;
    private boolean enabled = true;

    /** The folder's number in the database of its project. */
    public long getId() {
        return id;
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

    public Color getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public String getComment() {
        return comment;
    }

    public Date getCreated() {
        return created;
    }

    /** When the folder was changed last, or null where it never was. */
    public Date getModified() {
        return modified;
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
        PropertyMap row = new PropertyMap();
        row.put("id", id);
        row.put("parent", getParent() != null ? getParent().getId() : 0L);
        row.put("name", getName());
        row.put("kind", kind.getLabel());
        row.put("color", color.getRed() + " " + color.getGreen() + " " + color.getBlue());
        row.put("description", description);
        row.put("comment", comment);
        row.put("created", new Timestamp(created.getTime()));
        row.put("modified", modified == null ? null : new Timestamp(modified.getTime()));
        row.put("sortOrder", sortOrder);
        row.put("priority", priority);
        row.put("enabled", enabled ? 1 : 0);
        return row;
    }

    /** The folder of a row of the database, as {@link #toPropertyMap()} writes it; it belongs to no project. */
    public static Document3 fromPropertyMap(PropertyMap row) {
        Document3 folder = new Document3(row.getString("name", ""), null);
        folder.id = ((Number) row.getOrDefault("id", 0L)).longValue();
        folder.kind = Category.valueOf(row.getString("kind", Category.UNDEFINED.name()));
        String[] rgb = row.getString("color", "255 255 255").split(" ");
        folder.color = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
        folder.description = row.getString("description", null);
        folder.comment = row.getString("comment", null);
        folder.created = row.get("created") instanceof Date date ? date : folder.created;
        folder.modified = row.get("modified") instanceof Date date ? date : null;
        folder.sortOrder = ((Number) row.getOrDefault("sortOrder", 0)).intValue();
        folder.priority = ((Number) row.getOrDefault("priority", 0)).intValue();
        folder.enabled = ((Number) row.getOrDefault("enabled", 1)).intValue() != 0;
        return folder;
    }
}
