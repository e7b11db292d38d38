package unnamed;

import geom.Matrix2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An item of a model that has values of its own, which the reports write: a shape, a part. */
public class Constrainable extends Attachment implements Candidate {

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
        if (name != null && !name.isEmpty()) {
            setTitle(name);
        }
        setVisible(visible);
        folder.add(this);
        if (notify) {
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
        if (hit.startPoint == null || AngleUtils.distance(hit.startPoint, origin) > hit.scaleLimit) {
            return false;
        }
        hit.alternate = origin;
        return true;
    }

    /** The item's values as fields, named by their keys. */
    public List<Field> getFields() {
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
    public void a(HashMap<Object, Object> structure, File input, Path output, Path path) {
        structure.put(getPath(), output.resolve(path).toString());
    }
}
