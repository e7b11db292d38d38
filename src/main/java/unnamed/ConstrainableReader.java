/*
 * Decodes one item per read call from a byte stream. The fixed header holds the kind number, id,
 * node slot, title, ARGB colour and a 4x4 matrix, and the kind-specific body follows. KINDS links
 * kind numbers and classes both ways: typeId finds a class's number, typeName its name, and the
 * switch in read builds the class for each number. After building the item, read applies the
 * title, the optional placement and the colour, then records the id, slot and consumed size
 * through setRead.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the items of a model stream as {@link ExportWriter} writes them; knows the kinds of items by their numbers. */
class ConstrainableReader {

    /** The kinds that the stream tells apart, the more special first: an item is of the first that it is one of. */
    private static final List<Class<? extends Constrainable>> KINDS = List.of(TubeShape.class, PolylineShape.class,
            MeshItem.class, QuadSurface.class, Circle.class, Constrainable.class);

    /** The number of the item's kind. */
    static int typeId(Constrainable item) {
        int id = 0;
        // Constrainable comes last and matches every item, so the loop always stops by index 5.
        while (!KINDS.get(id).isInstance(item)) {
            id++;
        }
        return id;
    }

    static String typeName(int typeId) {
        // A number outside the list gives its own digits, which read uses as the message for an
        // unknown kind.
        return typeId >= 0 && typeId < KINDS.size() ? KINDS.get(typeId).getSimpleName() : String.valueOf(typeId);
    }

    /**
     * Reads the next item of the stream, made for the project of the resource.
     * @param geom the geometry and instance that the stream's header names
     * @param useMod whether the items keep the place that the stream gives them
     */
    static Constrainable read(ByteStreamReader reader, ExternalResource resource, String geom, String instance,
            boolean useMod) throws IOException, ClassNotFoundException {
        // The start is remembered so the item's size can be taken as the bytes consumed up to the
        // end of its body.
        long start = reader.position();
        int kind = reader.readInt();
        long id = reader.readLong();
        int node = reader.readInt();
        String title = reader.readUTF();
        int argb = reader.readInt();
        Matrix2 transform = new Matrix2();
        // The 16 doubles fill the matrix row by row: i / 4 is the row and i % 4 the column, so i =
        // 6 fills row 1, column 2.
        for (int i = 0; i < 16; i++) {
            transform.setElement(i / 4, i % 4, reader.readDouble());
        }
        Constrainable item;
        switch (kind) {
            case 0 -> {
                TubeShape tube = new TubeShape(null, resource);
                // Reads the two end points, then a double passed as the third argument.
                tube.setEndpoints(readPoint(reader), readPoint(reader), reader.readDouble());
                item = tube;
            }
            case 1 -> {
                PolylineShape line = new PolylineShape(null, resource);
                List<Vector32> points = new ArrayList<>();
                // A count comes first, then that many points; a count of 0 or less reads none.
                for (int i = reader.readInt(); i > 0; i--) {
                    points.add(readPoint(reader));
                }
                line.setPoints(points, (float) reader.readDouble());
                item = line;
            }
            case 2 -> {
                boolean withColors = reader.readBoolean();
                // The mesh state arrives as a length-prefixed block of Java-serialized bytes, read
                // in full before it is deserialized.
                byte[] bytes = reader.readNBytes(reader.readInt());
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                    item = new MeshItem(resource, (GroupState) in.readObject(), withColors);
                }
            }
            case 3, 4 -> {
                // Kinds 3 and 4 share one body format, which the surface reads itself.
                Node3 surface = kind == 3 ? new QuadSurface(null, resource) : new Circle(null, resource);
                surface.readFrom(reader, title, null);
                item = surface;
            }
            case 5 -> item = new Constrainable(title);
            // Any other kind number ends the read with an IOException naming that number.
            default -> throw new IOException(typeName(kind));
        }
        // Set for every kind, since only kinds 3, 4 and 5 were given the title when built.
        item.setTitle(title);
        if (useMod) {
            // The matrix is always read to keep the stream in step, but it is applied only when
            // useMod is set.
            item.setTransform(transform);
        }
        // An ARGB of 0 leaves the colour null, meaning the kind's colour. Otherwise the alpha byte
        // is kept, and the item is neither refreshed nor given the colour in its metadata.
        if (argb != 0) {
            item.setColor(new Color(argb, true), false, false);
        }
        item.setRead(id, node, reader.position() - start);
        return item;
    }

    private static Vector32 readPoint(ByteStreamReader reader) throws IOException {
        return new Vector32(reader.readDouble(), reader.readDouble(), reader.readDouble());
    }
}
