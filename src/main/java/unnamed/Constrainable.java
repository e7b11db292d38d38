/*
 * Models an item with its own report values, kept in insertion order and written as summary lines,
 * detail blocks and data records. The attach, updateView, finish, finishShape and unquiet
 * markChanged paths all end in commit, which redraws the windows. An item takes a run-wide id from
 * an atomic counter and a serial from a plain counter, and ConstrainableReader's setRead replaces
 * the id when the item is read from a stream. Record fields are read from get(FieldName) with
 * defaults for missing or mistyped values, and the object list's points carry a modified flag.
 */
package unnamed;

import geom.Matrix2;
import geometry.ConstrainableBatch;
import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import javax.swing.RowSorter;

/** An item of a model that has values of its own, which the reports write: a shape, a part. */
public class Constrainable extends Attachment implements Candidate {

    /** The item's values as the reports write them, in the order they were put. */
    protected final Map<ModelKey, String> values = new LinkedHashMap<>();

    public Constrainable(String title) {
        super(title);
    }

    /** The name of an item that has none: its number. */
    public static String defaultName(int index) {
        // For example, index 3 gives "_3".
        return "_" + index;
    }

    /** The group that reports list the item in: that of its kind. */
    public String getGroupName() {
        // The runtime class decides the group, so a Circle is listed under "Circle" and a plain
        // item under "Constrainable".
        return getClass().getSimpleName();
    }

    public boolean hasSummary() {
        // Summary and details are both offered exactly when the item has at least one value.
        return !values.isEmpty();
    }

    public boolean hasDetails() {
        return !values.isEmpty();
    }

    /** The heads of the columns of the item's summary: the keys of its values. */
    public List<String> getHeaderLabel() {
        List<String> heads = new ArrayList<>();
        values.keySet().forEach(key -> heads.add(key.toString()));
        return heads;
    }

    /** Writes the item's line of a summary: its values apart by tabs. */
    public void writeSummary(BufferedWriter writer) throws IOException {
        // Values are joined in map order, one line per item. A null value appears as the text
        // "null".
        writer.write(String.join("\t", values.values()));
        writer.newLine();
    }

    /** Writes the item's details: its title, then a line for each value. */
    public void writeDetails(BufferedWriter writer) throws IOException {
        writer.write(getTitle());
        writer.newLine();
        for (Map.Entry<ModelKey, String> value : values.entrySet()) {
            // Each detail line is indented by a tab, with the key's toString and its value
            // separated by another tab.
            writer.write("\t" + value.getKey() + "\t" + value.getValue());
            writer.newLine();
        }
    }

    /** Writes the item's record of a data file: its title and values, its position moved by the matrix. */
    public void writeData(DataWriter writer, Matrix2 matrix) throws IOException {
        List<String> record = new ArrayList<>();
        record.add(getTitle());
        // Only the written coordinates are moved; the record order is title, x, y, z, then the
        // values in map order.
        geom.Vector32 position = Geometry.transformPoint(getPosition(), matrix);
        record.add(Double.toString(position.x));
        record.add(Double.toString(position.y));
        record.add(Double.toString(position.z));
        record.addAll(values.values());
        writer.writeRecord(record);
    }

    /**
     * True from creation, meaning the item is still being made or changed.
     */
    private boolean active = true;

    /**
     * Puts the item into the folder.
     * @param name the item's name, or null or empty to keep the one it has
     * @param visible whether it is drawn
     * @param notify whether the project is told of it
     * @param select whether it becomes the item worked on
     * @param show whether the program's windows show it at once
     */
    public void attach(Document3 folder, String name, boolean visible, boolean notify, boolean select, boolean show) {
        // A null or empty name keeps the current title.
        if (name != null && !name.isEmpty()) {
            setTitle(name);
        }
        setVisible(visible);
        // Visibility is set before the item enters the folder, so it arrives already shown or
        // hidden.
        folder.add(this);
        if (notify) {
            // Here markChanged commits only when not quiet, so notify without show leaves the
            // windows alone. Notify with show commits here and again at the end.
            markChanged(ChangeType.ITEM_ADDED, !show);
        }
        if (select) {
            Environment.setCurrentAttachment(this);
        }
        if (show) {
            commit();
        }
    }

    /** Marks the item's geometry as made anew: the next end of a change shows it. */
    public void updateGeometry() {
        // Reports a move with Angles.identity() under Command.MOVED, so the item is marked as
        // moved without a new placement being given.
        update(Angles.identity(), Command.MOVED);
    }

    /** Ends the change of the item: the program's windows show it as it is now. */
    public void updateView() {
        commit();
    }

    /**
     * Tells of the change of the item.
     * @param quiet whether the program's windows are left as they are
     */
    public void markChanged(ChangeType type, boolean quiet) {
        // Only quiet decides the outcome here: the change type is not read.
        if (!quiet) {
            commit();
        }
    }

    /** Whether the item is still being made or changed by a tool. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Ends the making of the item's shape. */
    public void finishShape() {
        commit();
    }

    /** Whether a pick in the device's view may take the item: it may where the item is shown. */
    public boolean acceptsDevice(AudioDevice device) {
        return isVisible();
    }

    /** Whether a pick may take the item itself, not only the point under it: a shown item can be taken. */
    public boolean canPick() {
        return isVisible();
    }

    /** How far from the item a pick still takes it: the given distance, as the item sets none of its own. */
    public double getTolerance(double distance) {
        return distance;
    }

    /**
     * Moves the hit onto the item's origin where the origin lies within the hit's scale limit of the point that it
     * started from: the hit's alternate point is then the origin.
     * @return whether the hit was moved
     */
    public boolean applyTo(PickHit hit) {
        geom.Vector32 origin = getPosition();
        // Without a start point, nothing is moved. A distance equal to the scale limit still
        // counts, so with a limit of 2 a distance of 2 moves the hit and 2.1 does not.
        if (hit.startPoint == null || AngleUtils.distance(hit.startPoint, origin) > hit.scaleLimit) {
            return false;
        }
        hit.alternate = origin;
        return true;
    }

    /**
     * Starts at 1 and hands out numbers atomically, so items made on different threads get
     * distinct ids.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /**
     * setRead replaces this with the number stored in the stream.
     */
    private long id = NEXT_ID.getAndIncrement();

    /**
     * Stays -1 until setRead records the stream node the item came from.
     */
    private long refId = -1;

    /**
     * Zero until setRead records how many bytes the item took in its stream.
     */
    private long size;

    /**
     * Null until a colour is set, which means the colour of the item's kind.
     */
    private Color color;

    private final Store metadata = new Store();

    /** The name of the kind of item of the number, as a model stream numbers them. */
    public static String typeName(int typeId) {
        // A number outside the known kinds comes back as its own digits, for example 9 gives "9".
        return ConstrainableReader.typeName(typeId);
    }

    /** The item's number, which no other item of the run has. */
    public long getId() {
        return id;
    }

    public String getName() {
        return getTitle();
    }

    /** What tells the item from the others of its model: its path in the model's tree. */
    public String getKey() {
        return getPath();
    }

    public String getKind() {
        return getGroupName();
    }

    /** Whether the item is placed where it can be: its placement is of finite numbers. */
    public boolean isValid() {
        // NaN or infinite coordinates make the squared length non-finite. So do finite coordinates
        // near 1e200, whose squares overflow to infinity, so such an item also counts as invalid.
        return Double.isFinite(getPosition().lengthSquared());
    }

    /** The slot of the node of the stream that the item was read from, or -1 where it was not read. */
    public long getRefId() {
        return refId;
    }

    /** The size of the item's data in the stream that it was read from, in bytes. */
    public long getSize() {
        return size;
    }

    /** The item was read from a stream: its number, the slot of its node and the size of its data there. */
    void setRead(long id, long refId, long size) {
        // ConstrainableReader calls this last, passing the bytes it consumed as the size.
        this.id = id;
        this.refId = refId;
        this.size = size;
    }

    /** Ends the making or change of the item: the program's windows show it as it is now. */
    public void finish() {
        commit();
    }

    /** @param notify whether the program's windows show the change at once */
    public void setProperty(String key, Object value, boolean notify) {
        setProperty(key, value);
        if (notify) {
            // With no active window manager, nothing is refreshed.
            WindowManager.getActive().ifPresent(WindowManager::refresh);
        }
    }

    /** The colour that the item is drawn in, or null for that of its kind. */
    public Color getColor() {
        return color;
    }

    /**
     * @param notify whether the program's windows show the change at once
     * @param keep whether the colour is kept in the item's metadata too
     */
    public void setColor(Color color, boolean notify, boolean keep) {
        this.color = color;
        if (keep) {
            // Stores the ARGB value in hex, so opaque red is stored as "ffff0000". A null colour
            // puts null under the key.
            metadata.put("color", color == null ? null : Integer.toHexString(color.getRGB()));
        }
        if (notify) {
            WindowManager.getActive().ifPresent(WindowManager::refresh);
        }
    }

    /** Moves the item by the transformation of its batch. */
    public void apply(ConstrainableBatch batch) {
        // Uses the same update path as updateGeometry, with the batch supplying the move.
        update(batch, Command.MOVED);
    }

    public Store getMetadata() {
        return metadata;
    }

    /** The number of the item's kind, as a model stream numbers them. */
    public int getClassId() {
        // The index of the first matching kind in ConstrainableReader's list, so a TubeShape gives
        // 0 and a plain item gives 5.
        return ConstrainableReader.typeId(this);
    }

    /** Where the item is in its model's tree. */
    public String getSiteNodePath() {
        return getPath();
    }

    /** The values of the item's record, kept under the names of its fields; texts are null where not set. */
    private String text(FieldName field) {
        Object value = get(field);
        // Any stored value becomes text through its toString.
        return value == null ? null : value.toString();
    }

    private long number(FieldName field) {
        Object value = get(field);
        // Only a Number is taken: an Integer 7 gives 7, while a String "7" or a missing value
        // gives 0.
        return value instanceof Number number ? number.longValue() : 0;
    }

    private boolean flag(FieldName field, boolean defaultValue) {
        Object value = get(field);
        // Anything but a Boolean, missing values included, falls back to the given default.
        return value instanceof Boolean set ? set : defaultValue;
    }

    public String getAttachedFile() {
        return text(FieldName.ATTACHEDFILE);
    }

    public String getComments() {
        return text(FieldName.COMMENTS);
    }

    public String getHyperlink() {
        return text(FieldName.HYPERLINK);
    }

    public String getSpecificData() {
        return text(FieldName.SPECIFICDATA);
    }

    public String getSourceLocatorName() {
        return text(FieldName.SRCLOCATORNAME);
    }

    public String getCreatorName() {
        return text(FieldName.CREATORNAME);
    }

    public int getCreatorId() {
        // The long is narrowed to int, so only its low 32 bits are kept.
        return (int) number(FieldName.CREATORID);
    }

    public long getGroupId() {
        return number(FieldName.GROUPID);
    }

    /**
     * The same value as getGroupId.
     */
    public long getGroupIndex() {
        return getGroupId();
    }

    /** Whether the item is shown in the views of the kind; by default where it is visible. */
    public boolean isDisplayedIn3d() {
        // A stored Boolean overrides visibility; without one, the item shows where it is visible.
        return flag(FieldName.DISPLAYEDIN3D, isVisible());
    }

    public boolean isDisplayedInTopView() {
        return flag(FieldName.DISPLAYEDINTOPVIEW, isVisible());
    }

    public boolean isDisplayedInPovView() {
        return flag(FieldName.DISPLAYEDINPOVVIEW, isVisible());
    }

    public boolean isDisplayedByDefault() {
        return flag(FieldName.DISPLAYEDBYDEFAULT, isVisible());
    }

    /** Whether clicks pick the item; by default they do. */
    public boolean isPickingContributor() {
        return flag(FieldName.PICKINGCONTRIBUTOR, true);
    }

    /** Whether the item's comments can be changed; by default they can. */
    public boolean isCommentEditingAllowed() {
        return flag(FieldName.ALLOWCOMMENTEDITING, true);
    }

    /**
     * Starts at 0, so the first item made gets serial 1. It is a plain static counter, unlike
     * NEXT_ID.
     */
    private static long lastSerial;

    /** The number that the item was given when it was made, one more than the item made before it. */
    private final long serial = ++lastSerial;

    /**
     * Set to the moment the constructor ran.
     */
    private final Date created = new Date();

    /** When the item was last changed, or null where it never was. */
    protected Date modified;

    /** The values of the item's record, which its loader and its kind set. */
    protected int ordinal;

    protected int layer;

    protected String stamp;

    protected String text;

    protected String note;

    protected String params;

    protected String modelKey;

    protected String machine;

    protected boolean onBoard;

    protected boolean polygon;

    protected boolean moving;

    protected boolean traversed;

    protected boolean queried;

    protected boolean projected;

    public long getSerial() {
        return serial;
    }

    public Date getCreated() {
        return created;
    }

    public Date getModified() {
        return modified;
    }

    /** What names the item in its model: its path. */
    public String getIdentifier() {
        return identifier();
    }

    /** The number of the item's kind, 0 for an item of no kind of its own. */
    public int getTypeId() {
        return 0;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getLayer() {
        return layer;
    }

    public String getStamp() {
        return stamp;
    }

    public String getText() {
        return text;
    }

    public String getNote() {
        return note;
    }

    public String getParams() {
        return params;
    }

    public String getModelKey() {
        return modelKey;
    }

    public String getMachine() {
        return machine;
    }

    public boolean isOnBoard() {
        return onBoard;
    }

    public boolean isPolygon() {
        return polygon;
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isTraversed() {
        return traversed;
    }

    public boolean isQueried() {
        return queried;
    }

    public boolean isProjected() {
        return projected;
    }

    /** The item's points that the object list edits: its own, then the user's. */
    private final List<Field> items = new ArrayList<>();

    /**
     * Starts as an empty, immutable list, meaning the object list applies no sort.
     */
    private List<? extends RowSorter.SortKey> tableState = List.of();

    private int userDefinedCount;

    /**
     * Set by addValue and setTableState and cleared only by setModified(false).
     */
    private boolean itemsModified;

    public List<Field> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public Field getItem(int index) {
        return items.get(index);
    }

    /** Adds a point of the user's. */
    public void addValue(Field value) {
        // Tags the point as the user's before adding it, so it is told apart from the item's own
        // points.
        value.type = ItemType.USER_DEFINED;
        items.add(value);
        itemsModified = true;
    }

    /** Whether the user may add points and change his own: so he may while the settings are not locked. */
    public boolean canModify() {
        // Reads the global lock, so every item answers the same at a given moment.
        return !Settings.isLocked();
    }

    /** Whether the point of the row may be removed: so it may where it is the user's. */
    public ButtonState getRowState(int row) {
        // A row outside the list, such as -1 or the list's size, gives READ_ONLY instead of
        // throwing.
        return row >= 0 && row < items.size() && items.get(row).isEditable() ? ButtonState.ENABLED : ButtonState.READ_ONLY;
    }

    /** How the object list sorts the points. */
    public List<? extends RowSorter.SortKey> getTableState() {
        return tableState;
    }

    /** @param modified whether the list counts as changed */
    public void setTableState(List<? extends RowSorter.SortKey> state, boolean modified) {
        tableState = state;
        // With |=, passing false never clears an earlier change; only setModified(false) does.
        itemsModified |= modified;
    }

    public void setModified(boolean modified) {
        itemsModified = modified;
    }

    public void setUserDefinedCount(int count) {
        userDefinedCount = count;
    }

    /** Whether the point lies in the item: an item that holds no space holds none. */
    public boolean intersects(double x, double y, double z) {
        // Always false for this class, whatever the point.
        return false;
    }

    /** The item's values as fields, named by their keys. */
    public List<Field> getFields() {
        // One field per value key, in map order, with only its name set; the values themselves are
        // not copied into the fields.
        List<Field> fields = new ArrayList<>();
        for (String key : getHeaderLabel()) {
            Field field = new Field();
            field.name = key;
            fields.add(field);
        }
        return fields;
    }

    /**
     * Enters where the item's files go in the structure of an export: under its path in the model.
     * @param input the file exported
     * @param output the folder of the export, which the path is taken in
     */
    public void addExportPath(HashMap<Object, Object> structure, File input, Path output, Path path) {
        // Keyed by the item's path, so a later export of the same item replaces its entry. With
        // output "exp" and path "parts/x.obj", the entry is exp/parts/x.obj in the platform's
        // separator.
        structure.put(getPath(), output.resolve(path).toString());
    }
}
