/*
 * Holds a shared Settings array and handles the stream format on both sides: readProperties reads
 * one header, and serialize builds a whole stream in memory from a document's items.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads and writes the model streams of the program's own format. */
public class Serializer {

    /**
     * Static, so one array is shared by every caller.
     */
    private static Settings[] settings;

    public static Settings[] getSettings() {
        return settings;
    }

    public static void setSettings(Settings[] value) {
        settings = value;
    }

    /**
     * Reads the header of a stream: its named values; null where the stream has no more to read.
     * @param progress the details that the read shows its state in, where there are some
     */
    public static PropertyMap readProperties(ByteStreamReader reader, ItemDetails progress) throws IOException {
        // When nothing is left to read, the method returns null before any read is tried; this is
        // how a caller sees the stream's end.
        if (reader.available() <= 0) {
            return null;
        }
        PropertyMap header = reader.readProperties();
        if (progress != null) {
            // The details show the number of values in the header.
            progress.put(ItemDetails.STATUS, header.size());
        }
        return header;
    }

    /**
     * Writes the folder's items as a stream that {@link DataLoader} reads: a header of the names, no node
     * table, then the items.
     * @param withHeader whether the names are written; else an empty header
     * @param counted whether the number of items comes before them; else they go on to the stream's end
     * @param visibleOnly whether only the items that are shown are written
     */
    public static byte[] serialize(Document3 document, boolean withHeader, boolean counted, boolean visibleOnly,
            String outputName, String formatName) throws IOException {
        List<Constrainable> items = new ArrayList<>();
        document.forEachItem(child -> {
            // Only Constrainable children are taken, and with visibleOnly, hidden ones are skipped
            // too.
            if (child instanceof Constrainable item && (!visibleOnly || item.isVisible())) {
                items.add(item);
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ExportWriter writer = new ExportWriter(bytes)) {
            PropertyMap header = new PropertyMap();
            if (withHeader) {
                header.put("name", document.getTitle());
                header.put("output", outputName);
                header.put("format", formatName);
            }
            // The header is written even when empty, so the stream's layout is the same either
            // way.
            writer.writeProperties(header);
            // Written in place of a node table, which this stream has none of.
            writer.writeInt(0);
            // The flag tells a reader whether a count follows or the items run to the end of the
            // stream.
            writer.writeBoolean(counted);
            if (counted) {
                writer.writeInt(items.size());
            }
            for (Constrainable item : items) {
                writer.writeItem(item, 0);
            }
        }
        // The bytes are taken only after the try has closed the writer.
        return bytes.toByteArray();
    }
}
