package unnamed;

import geom.Matrix2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.RowSorter;

/** An item of a model that has values of its own, which the reports write: a shape, a part. */
public class Constrainable extends Attachment {

    /** The item's values as the reports write them, in the order they were put. */
    protected final Map<ModelKey, String> values = new LinkedHashMap<>();

    public Constrainable(String title) {
        super(title);
    }

    /** The name of an item that has none: its number. */
    public static String defaultName(int index) {
        return "_" + index;
    }

    /** The group that reports list the item in: that of its kind. */
    public String getGroupName() {
        return getClass().getSimpleName();
    }

    public boolean hasSummary() {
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
        writer.write(String.join("\t", values.values()));
        writer.newLine();
    }

    /** Writes the item's details: its title, then a line for each value. */
    public void writeDetails(BufferedWriter writer) throws IOException {
        writer.write(getTitle());
        writer.newLine();
        for (Map.Entry<ModelKey, String> value : values.entrySet()) {
            writer.write("\t" + value.getKey() + "\t" + value.getValue());
            writer.newLine();
        }
    }

    /** Writes the item's record of a data file: its title and values, its position moved by the matrix. */
    public void writeData(DataWriter writer, Matrix2 matrix) throws IOException {
        List<String> record = new ArrayList<>();
        record.add(getTitle());
        geom.Vector32 position = Geometry.transformPoint(getPosition(), matrix);
        record.add(Double.toString(position.x));
        record.add(Double.toString(position.y));
        record.add(Double.toString(position.z));
        record.addAll(values.values());
        writer.writeRecord(record);
    }

    /** The item's points that the object list edits: its own, then the user's. */
    private final List<Field> items = new ArrayList<>();
    private List<? extends RowSorter.SortKey> tableState = List.of();
    private int userDefinedCount;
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
        value.type = ItemType.USER_DEFINED;
        items.add(value);
        itemsModified = true;
    }

    /** Whether the user may add points and change his own: so he may while the settings are not locked. */
    public boolean canModify() {
        return !Settings.isLocked();
    }

    /** Whether the point of the row may be removed: so it may where it is the user's. */
    public ButtonState getRowState(int row) {
        return row >= 0 && row < items.size() && items.get(row).isEditable() ? ButtonState.ENABLED : ButtonState.READ_ONLY;
    }

    /** How the object list sorts the points. */
    public List<? extends RowSorter.SortKey> getTableState() {
        return tableState;
    }

    /** @param modified whether the list counts as changed */
    public void setTableState(List<? extends RowSorter.SortKey> state, boolean modified) {
        tableState = state;
        itemsModified |= modified;
    }

    public void setModified(boolean modified) {
        itemsModified = modified;
    }

    public void setUserDefinedCount(int count) {
        userDefinedCount = count;
    }
}
