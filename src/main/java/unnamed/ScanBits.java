/*
 * Packs run flags into one int. The low four bits hold the mode, bits 0x10 to 0x40 hold the
 * switches, and the upper sixteen bits hold the code.
 */
package unnamed;

/** The flags of a run of the scan window, packed in an int: the channel mode under the mask, the switches above it, the count of items in the upper half. */
class ScanBits {

    /** The bits of the channel mode. */
    static final int MASK = 0xF;
    private static final int SMOOTH = 0x10;
    private static final int OPTIMIZE = 0x20;
    private static final int VERBOSE = 0x40;

    static int encode(boolean smooth, short code, boolean optimize, byte mode) {
        // With smooth, code 3, no optimize and mode 5 this gives 0x00030015; masking code with
        // 0xFFFF stops a negative short from spreading into the low bits, and masking mode keeps
        // only its four low bits.
        return (code & 0xFFFF) << 16 | (smooth ? SMOOTH : 0) | (optimize ? OPTIMIZE : 0) | mode & MASK;
    }

    static int encodeDebug(boolean smooth, short code, boolean optimize, boolean verbose, byte mode) {
        // Same packing as encode, with the verbose bit 0x40 added on top.
        return encode(smooth, code, optimize, mode) | (verbose ? VERBOSE : 0);
    }
}
