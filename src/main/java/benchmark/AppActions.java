/*
 * Holds one shared instance that carries an on/off flag, repaints every open window and drives an
 * OpenCL benchmark. Calls go in this order: initialize opens a context and queue on the device
 * that the benchmark ClContext has chosen; addSource, addDefine and setBuildOptions gather a
 * program; build compiles it; then getKernel and the buffer makers supply what is run and moved
 * through the one queue. Kernels and buffers are tracked here so that resetBuild, cleanup and
 * destroy can release them. destroy takes everything down, and it also runs when initialize fails.
 */
package benchmark;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The program's actions as a whole: whether they are switched on, and the redrawing of what they show; for the
 * benchmark, also its OpenCL context on the machine's active device, with the program, kernels and buffers it runs.
 */
public class AppActions {

    /**
     * Replaced by every create call; instance() makes one only while none exists.
     */
    private static AppActions instance;
    private boolean active;
    private CLContext clContext;
    private CLDevice device;
    private CLCommandQueue queue;
    private CLProgram program;
    /**
     * Joined with newlines into one program text by build, and kept after a successful build.
     */
    private final List<String> sources = new ArrayList<>();
    /**
     * Each macro is appended with a leading blank, so the whole can follow buildOptions directly.
     */
    private final StringBuilder defines = new StringBuilder();
    private String buildOptions = "";
    /**
     * Kernels by name, made once per program, so each name maps to one kernel and the arguments
     * already put on it.
     */
    private final Map<String, ClKernel> kernels = new HashMap<>();
    /**
     * Every buffer made through add, so that cleanup and destroy can find them.
     */
    private final List<ClBuffer> buffers = new ArrayList<>();

    /** Makes the actions of the program, which are its actions from now on. */
    public static AppActions create() {
        instance = new AppActions();
        return instance;
    }

    public static AppActions instance() {
        return instance != null ? instance : create();
    }

    /**
     * Reads the flag without making an instance, so it stays false until an instance exists and
     * setActive(true) was called on it.
     */
    public static boolean isActive() {
        return instance != null && instance.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Draws the program's windows again. */
    public void refresh() {
        // Repaint only queues a redraw for each window the application made, so this returns
        // before any drawing happens.
        for (Window window : Window.getWindows()) {
            window.repaint();
        }
    }

    /** Opens the OpenCL context on the machine's active device; false where the machine has no OpenCL platform or device. */
    public boolean initialize() {
        // Without a device nothing is made and the other fields stay as they were.
        device = ClContext.getInstance().getActiveDevice();
        if (device == null) {
            return false;
        }
        try {
            clContext = CLContext.create(device);
            // The device is read back from the context, so the queue is made on the context's own
            // device object.
            device = clContext.getDevices()[0];
            queue = device.createCommandQueue();
            return true;
        } catch (RuntimeException | LinkageError e) {
            Log.logger.error(Log.describe(e));
            // Releases whatever part of the context was made before the failure and leaves every
            // field null.
            destroy();
            return false;
        }
    }

    /** Releases the context with all that was made in it. */
    public void destroy() {
        // Kernels and program are released first, since they belong to the context released next;
        // buffers are only dropped from the list here.
        resetBuild();
        buffers.clear();
        if (clContext != null && !clContext.isReleased()) {
            clContext.release();
        }
        clContext = null;
        device = null;
        queue = null;
    }

    /** The program that was built, or null while there is none. */
    public CLProgram getProgram() {
        return program;
    }

    public CLCommandQueue getQueue() {
        return queue;
    }

    /** The count rounded up to a whole number of groups of the size. */
    public int roundUp(int groupSize, int count) {
        // Example: groupSize 64 and count 100 give rest 36 and 100 + 64 - 36 = 128; count 128
        // stays 128 and count 0 stays 0. A groupSize of 0 throws ArithmeticException.
        int rest = count % groupSize;
        return rest == 0 ? count : count + groupSize - rest;
    }

    /** The count of work items for the count of elements: whole work groups of the device. */
    public int getGlobalSize(ClKernel kernel, int count) {
        // The device's greatest work group size decides, not the kernel: a size of 256 and 1000
        // elements give 1024 work items.
        return roundUp(getWorkGroupSize(), count);
    }

    public int getWorkGroupSize() {
        // Needs a successful initialize, since device is null before it and after destroy.
        return device.getMaxWorkGroupSize();
    }

    /** Adds the code of a part of the program to build. */
    public void addSource(String source) {
        sources.add(source);
    }

    /** Defines the macro for the program to build, with the value where it is not empty. */
    public void addDefine(String name, String value) {
        // Example: ("N", "16") appends " -DN=16" and ("FAST", "") appends " -DFAST"; a null value
        // throws NullPointerException.
        defines.append(" -D").append(name).append(value.isEmpty() ? "" : "=" + value);
    }

    public void setBuildOptions(String options) {
        buildOptions = options;
    }

    /**
     * Builds the program of the sources added, with the options and macros.
     * @param name the program's name in the log
     * @return the program, or null where it can't be built
     */
    public CLProgram build(String name) {
        try {
            // Every source added so far goes into one program, in the order added.
            program = clContext.createProgram(String.join("\n", sources));
            // trim drops the leading blank when no options are set: no options plus " -DN=16"
            // build with "-DN=16".
            program.build((buildOptions + defines).trim());
            return program;
        } catch (RuntimeException e) {
            // A program that was made but failed to compile logs its build log; otherwise the
            // exception's text is logged.
            Log.logger.error(name + ": " + (program != null ? program.getBuildLog() : Log.describe(e)));
            // Clears sources, macros and options, so the next build starts from nothing.
            resetBuild();
            return null;
        }
    }

    /** Releases the program with its kernels, and forgets its sources, macros and options. */
    public void resetBuild() {
        // Kernels are released before the program they were made from.
        kernels.values().forEach(ClKernel::release);
        kernels.clear();
        if (program != null && !program.isReleased()) {
            program.release();
        }
        program = null;
        sources.clear();
        defines.setLength(0);
        buildOptions = "";
    }

    /** The kernel of the name in the program, or null where there is no program or it has no such kernel. */
    public ClKernel getKernel(String name) {
        if (program == null) {
            return null;
        }
        try {
            // computeIfAbsent stores nothing when creation throws, so a later call for the same
            // name tries again; a name already found returns the same kernel.
            return kernels.computeIfAbsent(name, n -> new ClKernel(program.createCLKernel(n), queue));
        } catch (RuntimeException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** A buffer of the count of elements of the type with the channels: ints for ints, floats for floats, else bytes. */
    public ClBuffer createBuffer(int count, int type, int channels, CLMemory.Mem flags) {
        // Only single-channel ints get an int buffer; ints with more channels fall through to
        // bytes, e.g. count 100 with 3 channels gives 1200 bytes.
        if (type == ClConstants.CL_INT && channels == 1) {
            return add(clContext.createIntBuffer(count, flags));
        }
        if (type == ClConstants.CL_FLOAT) {
            return createFloatBuffer(count, type, channels, flags);
        }
        return createByteBuffer(count, type, channels, flags);
    }

    public ClBuffer createFloatBuffer(int count, int type, int channels, CLMemory.Mem flags) {
        // One float per channel per element, so count 100 with 4 channels gives 400 floats; the
        // size follows from count and channels alone.
        return add(clContext.createFloatBuffer(count * channels, flags));
    }

    public ClBuffer createByteBuffer(int count, int type, int channels, CLMemory.Mem flags) {
        // Bytes per element are the type's size times the channels: CL_UCHAR with 4 channels gives
        // 4, so count 100 gives 400 bytes.
        return createSizedBuffer(count, ClConstants.sizeOf(type) * channels, flags);
    }

    /** A buffer of bytes for the count of elements of the size in bytes. */
    public ClBuffer createSizedBuffer(int count, int elementSize, CLMemory.Mem flags) {
        return add(clContext.createByteBuffer(count * elementSize, flags));
    }

    private ClBuffer add(CLBuffer<?> clBuffer) {
        // Wrapping and listing each buffer here is what lets cleanup and destroy find it later.
        ClBuffer buffer = new ClBuffer(clBuffer);
        buffers.add(buffer);
        return buffer;
    }

    public void releaseBuffer(ClBuffer buffer) {
        // A null buffer is ignored, so callers may pass one that was never made.
        if (buffer != null) {
            buffer.release();
            buffers.remove(buffer);
        }
    }

    public void writeBuffer(ClBuffer buffer, boolean blocking) {
        // With blocking false the call returns before the copy is done, and the host copy must not
        // change until finish.
        queue.putWriteBuffer(buffer.getClBuffer(), blocking);
    }

    public void readBuffer(ClBuffer buffer, boolean blocking) {
        // With blocking false the host copy holds the device's data only after finish.
        queue.putReadBuffer(buffer.getClBuffer(), blocking);
    }

    /** Waits until the device has done all that was queued. */
    public void finish() {
        queue.finish();
    }

    /** Releases the buffers that the last test made. */
    public void cleanup() {
        // Walks a copy of the list, because releaseBuffer removes each buffer from the list and
        // would otherwise cause a ConcurrentModificationException.
        new ArrayList<>(buffers).forEach(this::releaseBuffer);
    }
}
