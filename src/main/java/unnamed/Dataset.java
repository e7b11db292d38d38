package unnamed;

/** The data that a run of the scan window writes. */
class Dataset {

    /** The fields of the flags from the shift on: the one under the mask, then the rest above it. */
    static int[] select(int flags, int shift, int mask) {
        int bits = flags >>> shift;
        return new int[] { bits & mask, bits & ~mask };
    }
}
