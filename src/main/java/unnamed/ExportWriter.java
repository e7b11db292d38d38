/*
 * Writes a model stream with DataOutputStream's big-endian primitives. A property map is written
 * as a count and then name/value pairs, each value led by a one-byte type tag. An item is written
 * as fixed header fields and a 4×4 placement, followed by geometry that depends on its kind. The
 * reader must read the fields back in exactly this order.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import org.jogamp.vecmath.Point3f;

/** Writes a model stream: typed named values, and items as {@link ConstrainableReader} reads them back. */
public class ExportWriter extends DataOutputStream {

    public ExportWriter(OutputStream out) {
        super(out);
    }

    /** Writes the named values: their number, then each name and its value with its type. */
    public void writeProperties(Map<?, ?> properties) throws IOException {
        // The count comes first so the reader knows how many pairs follow; String.valueOf writes a
        // null key as "null".
        writeInt(properties.size());
        for (Map.Entry<?, ?> entry : properties.entrySet()) {
            writeUTF(String.valueOf(entry.getKey()));
            writeValue(entry.getValue());
        }
    }

    private void writeValue(Object value) throws IOException {
        // The tags are N (null, no payload), I (4-byte int), L (8-byte long), D (8-byte double)
        // and Z (1-byte boolean); anything else is written as S with its toString text, so a
        // Float, for example, reads back as text.
        if (value == null) {
            writeByte('N');
        } else if (value instanceof Integer number) {
            writeByte('I');
            writeInt(number);
        } else if (value instanceof Long number) {
            writeByte('L');
            writeLong(number);
        } else if (value instanceof Double number) {
            writeByte('D');
            writeDouble(number);
        } else if (value instanceof Boolean flag) {
            writeByte('Z');
            writeBoolean(flag);
        } else {
            writeByte('S');
            // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
            writeUTF(value.toString());
        }
    }

    /**
     * Writes the item: its kind, number, node, title, colour and placement, then the geometry of its kind.
     * @param node the slot of the node of the stream's table that the item belongs to
     */
    public void writeItem(Constrainable item, int node) throws IOException {
        writeInt(item.getClassId());
        writeLong(item.getId());
        writeInt(node);
        // A null name is written as empty text, so it reads back the same as an empty name.
        writeUTF(item.getName() == null ? "" : item.getName());
        Color color = item.getColor();
        // A null colour is written as 0.
        writeInt(color == null ? 0 : color.getRGB());
        Matrix2 transform = item.getTransform();
        // The 16 values go row by row: i = 6 gives row 1, column 2.
        for (int i = 0; i < 16; i++) {
            writeDouble(transform.getElement(i / 4, i % 4));
        }
        if (item instanceof TubeShape tube) {
            writePoint(tube.endpoint(0, false));
            writePoint(tube.endpoint(1, false));
            // The stored value is half of what radius(false) returns.
            writeDouble(tube.radius(false) / 2);
        } else if (item instanceof PolylineShape line) {
            List<Point3f> points = line.getPoints(false);
            writeInt(points.size());
            for (Point3f point : points) {
                // Each float point is widened to a Vector32 so it is written as three doubles,
                // like every other point.
                writePoint(new Vector32(point));
            }
            writeDouble(line.getWidth(false));
        } else if (item instanceof MeshItem mesh) {
            // The mesh state is serialized into a buffer first, so its byte length can be written
            // ahead of it and the reader knows how many bytes to take.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(mesh.getState());
            }
            writeBoolean(mesh.isWithColors());
            writeInt(bytes.size());
            write(bytes.toByteArray());
        } else if (item instanceof QuadSurface || item instanceof Circle) {
            ((Node3) item).write(this);
        }
    }

    private void writePoint(Vector32 point) throws IOException {
        writeDouble(point.x);
        writeDouble(point.y);
        writeDouble(point.z);
    }
}
