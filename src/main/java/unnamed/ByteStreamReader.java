/*
 * Reads typed model data while a counting filter under the DataInputStream tallies every byte
 * taken from the underlying input. Because all reads, including those made by readProperties, pass
 * through that filter, position always gives the current offset.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a model stream as {@link ExportWriter} writes it, and tells how far it has read. */
public class ByteStreamReader extends DataInputStream {

    public ByteStreamReader(InputStream in) {
        super(new Counting(in));
    }

    /** How many bytes have been read. */
    public long position() {
        // The cast holds because the constructor always wraps the input in Counting.
        return ((Counting) in).count;
    }

    /** Reads named values: their number, then each name and its value with its type. */
    public PropertyMap readProperties() throws IOException {
        PropertyMap properties = new PropertyMap();
        // A count of zero or less gives an empty map.
        for (int i = readInt(); i > 0; i--) {
            String key = readUTF();
            int type = readByte();
            // A one-byte tag picks the type: I, L, D, Z and S read an int, long, double, boolean
            // or UTF string, N stores null under the key, and any other tag stops reading with an
            // IOException.
            properties.put(key, switch (type) {
                case 'I' -> readInt();
                case 'L' -> readLong();
                case 'D' -> readDouble();
                case 'Z' -> readBoolean();
                case 'S' -> readUTF();
                case 'N' -> null;
                default -> throw new IOException("type " + type);
            });
        }
        return properties;
    }

    private static class Counting extends FilterInputStream {

        long count;

        Counting(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // The -1 returned at end of stream is not counted.
            count += b < 0 ? 0 : 1;
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            count += Math.max(n, 0);
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            long skipped = super.skip(n);
            count += skipped;
            return skipped;
        }
    }
}
