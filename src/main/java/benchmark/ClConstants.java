/*
 * Numbers that name element types, with their byte sizes for the byte buffers of AppActions.
 */
package benchmark;

/** The types of the elements of the benchmark's OpenCL buffers. */
public final class ClConstants {

    public static final int CL_UCHAR = 1;
    public static final int CL_INT = 2;
    public static final int CL_FLOAT = 3;

    private ClConstants() {
    }

    /** The size in bytes of an element of the type. */
    static int sizeOf(int type) {
        // CL_UCHAR gives 1; CL_INT, CL_FLOAT and any other number give 4.
        return type == CL_UCHAR ? Byte.BYTES : Integer.BYTES;
    }
}
