package unnamed;

import geom.Matrix2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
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

    /** Whether the point lies in the item: an item that holds no space holds none. */
    public boolean intersects(double x, double y, double z) {
        return false;
    }
}
