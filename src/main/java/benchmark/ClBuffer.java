/*
 * Wraps a JOCL buffer so the benchmark can reach its host-side copy and fill it with ints or
 * floats before AppActions writes it to the device.
 */
package benchmark;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/** A buffer of the benchmark on the OpenCL device, with its copy in the program's memory. */
public class ClBuffer {

    private final CLBuffer<?> buffer;

    ClBuffer(CLBuffer<?> buffer) {
        this.buffer = buffer;
    }

    CLBuffer<?> getClBuffer() {
        return buffer;
    }

    /** The copy in the program's memory, which is written to the device and read back. */
    public Buffer getBuffer() {
        return buffer.getBuffer();
    }

    /** Puts the numbers at the start of the copy, as many as it holds. */
    public void putInts(int[] values) {
        Buffer copy = getBuffer();
        // A byte copy is read through an int view; duplicate resets the byte order to big-endian,
        // so the copy's order is set again, and the copy's own position is left alone. Any other
        // copy must be an IntBuffer.
        IntBuffer ints = copy instanceof ByteBuffer bytes ? bytes.duplicate().order(bytes.order()).asIntBuffer()
                : ((IntBuffer) copy).duplicate();
        ints.rewind();
        // Writes from index 0 and stops at the copy's capacity: 10 values into room for 8 write
        // the first 8.
        ints.put(values, 0, Math.min(values.length, ints.remaining()));
    }

    public void putFloats(float[] values) {
        Buffer copy = getBuffer();
        // Works like putInts with floats; the copy must be bytes or floats.
        FloatBuffer floats = copy instanceof ByteBuffer bytes ? bytes.duplicate().order(bytes.order()).asFloatBuffer()
                : ((FloatBuffer) copy).duplicate();
        floats.rewind();
        floats.put(values, 0, Math.min(values.length, floats.remaining()));
    }

    void release() {
        // A buffer that is already released is skipped, so releasing twice does nothing more.
        if (!buffer.isReleased()) {
            buffer.release();
        }
    }
}
