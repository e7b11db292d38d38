/*
 * Wraps a JOCL kernel together with the queue it runs on. After resetArgs returns to the first
 * argument, arguments are put in order with the chainable addInt, addBuffer and addLocal; setInt
 * and setBuffer replace one argument by its index. run only enqueues the kernel, so
 * AppActions.finish is needed before results are read.
 */
package benchmark;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/** A kernel of the benchmark's program: its arguments and its runs on the device's queue. */
public class ClKernel {

    private final CLKernel kernel;
    private final CLCommandQueue queue;

    ClKernel(CLKernel kernel, CLCommandQueue queue) {
        this.kernel = kernel;
        this.queue = queue;
    }

    /** Has the next arguments put from the first one on. */
    public void resetArgs() {
        // Without this, the next put continues after the last argument put for an earlier run.
        kernel.rewind();
    }

    public ClKernel addInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public ClKernel addBuffer(ClBuffer buffer) {
        kernel.putArg(buffer.getClBuffer());
        return this;
    }

    /** Adds an argument in the device's local memory of the count of ints. */
    public ClKernel addLocal(int count) {
        // Local memory has no host data, only a size: 256 ints reserve 1024 bytes.
        kernel.putNullArg(count * Integer.BYTES);
        return this;
    }

    public void setInt(int index, int value) {
        // Replaces one argument by its index, counting from 0.
        kernel.setArg(index, value);
    }

    public void setBuffer(int index, ClBuffer buffer) {
        kernel.setArg(index, buffer.getClBuffer());
    }

    /**
     * Runs the kernel on the range of work items.
     * @param localSize the size of a work group, or 0 to have the device choose it
     */
    public void run(int offset, int globalSize, int localSize) {
        // Enqueues the range and returns at once; the device runs it later.
        queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
    }

    void release() {
        // A kernel that is already released is skipped, so release may be called twice.
        if (!kernel.isReleased()) {
            kernel.release();
        }
    }
}
