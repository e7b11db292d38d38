/*
 * Builds a one-line, human-readable progress message for a scan step, reported at level 2. The
 * message text comes from a sixteen-entry string table that the static block fills once when the
 * class loads. describe() joins table entries, choosing them from the inherited phase, state and
 * count fields and from the value given to setValue. The value should therefore be set before
 * describe() is called, or it prints as 0.0.
 */
package unnamed;

public class ProgressNote extends BaseReport {

    /**
     * Number formatted into the message for DONE_SUCCESS and ONGOING, but only when the phase is
     * not TEXTURING. It stays 0.0 until setValue is called.
     */
    private double value;
    /**
     * Filled once by the static block, and read by describe() at indexes 0 through 15.
     */
    private static final String[] texts;

    // Decodes the text table used by describe().
    static {
        String[] parts = new String[16];
        int index = 0;
        String source = "";
        int sourceLength = source.length();
        char chunk = 24;
        int pos = -1;
        processChunk:
        while (true) {
            // Each piece is read from the source at pos+1 for chunk chars, where chunk is the
            // length taken from the char just before it.
            int key = 12;
            pos++;
            String piece = source.substring(pos, pos + chunk);
            int state = -1;
            while (true) {
                int mode = state;
                int marker = state;
                char[] chars = piece.toCharArray();
                int charCount = chars.length;
                int k = 0;
                int len = charCount;
                char[] work = chars;
                int keyCopy = key;
                int looping;
                if (charCount <= 1) {
                    looping = 0;
                } else {
                    looping = 1;
                }
                while (true) {
                    if (looping != 0) {
                        int len2 = len;
                        char[] work2 = work;
                        int idx2 = keyCopy;
                        len = len2;
                        if (len2 > k) {
                            looping = 0;
                            continue;
                        } else {
                            String str = new String(work).intern();
                            int unusedLen = len;
                            switch (mode) {
                                case 0:
                                    parts[index++] = str;
                                    // The char at the new pos gives the length of the next piece,
                                    // and the pos++ at the top of the loop skips over it.
                                    if ((pos += chunk) < sourceLength) {
                                        chunk = source.charAt(pos);
                                        break;
                                    }
                                    // Reached only in mode 0, after the last piece of the second
                                    // source has been stored; the collected parts become the table
                                    // and the outer loop ends.
                                    texts = parts;
                                    break processChunk;
                                default:
                                    parts[index++] = str;
                                    if ((pos += chunk) < sourceLength) {
                                        chunk = source.charAt(pos);
                                        continue processChunk;
                                    }
                                    // Once the first source is used up, the same steps restart on
                                    // a second source with an initial length of 26, key 52 and
                                    // mode 0.
                                    source = "";
                                    sourceLength = source.length();
                                    chunk = 26;
                                    pos = -1;
                                    break;
                            }
                            key = 52;
                            pos++;
                            piece = source.substring(pos, pos + chunk);
                            state = 0;
                            break;
                        }
                    }
                    int len2 = keyCopy;
                    char[] work2 = work;
                    int idx2 = k;
                    while (true) {
                        char[] work3 = work2;
                        int idx3 = idx2;
                        int keyPart = len2;
                        char ch = work2[idx2];
                        int mask;
                        // Each char is XORed with the current key combined with one of seven
                        // masks, and the mask is picked by the char's position modulo 7.
                        switch (k % 7) {
                            case 0:
                                mask = 22;
                                break;
                            case 1:
                                mask = 115;
                                break;
                            case 2:
                                mask = 112;
                                break;
                            case 3:
                                mask = 119;
                                break;
                            case 4:
                                mask = 111;
                                break;
                            case 5:
                                mask = 90;
                                break;
                            default:
                                mask = 51;
                                break;
                        }
                        work3[idx3] = (char) (ch ^ (keyPart ^ mask));
                        k++;
                        if (keyCopy != 0) {
                            looping = 1;
                            break;
                        }
                        len2 = keyCopy;
                        work2 = work;
                        idx2 = keyCopy;
                    }
                }
            }
        }
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String describe() {
        // The snapshot is only checked for null. When it is null, each phase case breaks after its
        // own fragment. When it is non-null, the cases fall through, so DETECT adds three
        // fragments, PROPAG two and TEXTURING one.
        int[] snapshot = FlagUtil.snapshot();
        String s = new Messages(texts[2]).toString() + texts[7];
        int[] snapshotCopy = snapshot;
        switch (phase) {
            case DETECT:
                s += new Messages(texts[3]).toString() + " ";
                if (snapshotCopy == null) {
                    break;
                }
            case PROPAG:
                s += new Messages(texts[14]).toString() + " ";
                if (snapshotCopy == null) {
                    break;
                }
            case TEXTURING:
                s += new Messages(texts[9]).toString() + " ";
        }

        String result = null;
        // A state outside these three cases leaves result null, and describe() returns null.
        switch (state) {
            case DONE_FAIL:
                result = s + " " + new Messages(texts[10]).toString() + "";
                break;
            case DONE_SUCCESS:
                result = s + " " + new Messages(texts[0]).toString();
                // TEXTURING messages never include the formatted value.
                if (phase != ScanPhase.TEXTURING) {
                    result += texts[11] + String.format(texts[4], value) + texts[8];
                }
                break;
            case ONGOING:
                result = s + " " + new Messages(texts[1]).toString();
                if (phase != ScanPhase.TEXTURING) {
                    result += texts[13] + String.format(texts[5], value) + texts[6];
                }
                // The count is appended only when it is positive, and it is written as an int.
                if (count > 0) {
                    result += texts[15] + (int) count + texts[12];
                }
                break;
        }
        return result;
    }

    /**
     * Returns a fixed level of 2, whatever the phase or state.
     */
    @Override
    public int getLevel() {
        return 2;
    }
}
