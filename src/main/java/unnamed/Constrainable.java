package unnamed;

import geom.Matrix2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    private static long lastSerial;

    /** The number that the item was given when it was made, one more than the item made before it. */
    private final long serial = ++lastSerial;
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

    public String getName() {
        return getTitle();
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
}
