/*
 * Builds result messages for a detection job, reported at level 3, and offers two static helpers
 * that create such a report and queue it. Message text comes from a sixteen-entry table that the
 * static block builds once when the class loads. describe() combines the inherited phase, state
 * and count with the stored value. reportFailure and reportSuccess each make a new report, set its
 * phase to DETECT and set its state (and, for success, its value). Only then do they wrap it in a
 * ContextHolder and hand it to TaskQueue.submit.
 */
package unnamed;

public class ResultReport extends BaseReport {

    /**
     * Formatted into the message for ONGOING only when it is non-zero, but always formatted for
     * DONE_SUCCESS. It stays 0.0 unless setValue is called.
     */
    private double value;
    /**
     * Assigned once by the static block, and indexed 0 through 15 in describe().
     */
    private static final String[] texts;

    // Decodes the text table used by describe().
    static {
        String[] parts = new String[16];
        int index = 0;
        String source = "";
        int sourceLength = source.length();
        char chunk = 9;
        int pos = -1;
        processChunk:
        while (true) {
            // Pieces are cut from the source using a length char that precedes each piece; the
            // first length is 9 and the first key is 51.
            int key = 51;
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
                                    // pos now points at the next length char, and the pos++ at the
                                    // top of the loop moves past it.
                                    if ((pos += chunk) < sourceLength) {
                                        chunk = source.charAt(pos);
                                        break;
                                    }
                                    // Only mode 0, which is the second source, publishes the parts
                                    // array and leaves the outer loop.
                                    texts = parts;
                                    break processChunk;
                                default:
                                    parts[index++] = str;
                                    if ((pos += chunk) < sourceLength) {
                                        chunk = source.charAt(pos);
                                        continue processChunk;
                                    }
                                    // When the first source runs out, decoding continues over a
                                    // second source with an initial length of 29, key 31 and mode
                                    // 0.
                                    source = "";
                                    sourceLength = source.length();
                                    chunk = 29;
                                    pos = -1;
                                    break;
                            }
                            key = 31;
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
                        // The mask cycles through seven constants by char position and is XORed
                        // together with the key into each char.
                        switch (k % 7) {
                            case 0:
                                mask = 126;
                                break;
                            case 1:
                                mask = 102;
                                break;
                            case 2:
                                mask = 73;
                                break;
                            case 3:
                                mask = 14;
                                break;
                            case 4:
                                mask = 15;
                                break;
                            case 5:
                                mask = 116;
                                break;
                            default:
                                mask = 35;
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
        // A null snapshot stops the fall-through. DETECT then adds texts[12] alone, and with a
        // non-null snapshot it also adds texts[14]. TEXTURING adds only texts[14], and other
        // phases add nothing because there is no default case.
        int[] snapshot = FlagUtil.snapshot();
        String s = new Messages(texts[1]).toString() + "";
        int[] snapshotCopy = snapshot;
        switch (phase) {
            case DETECT:
                s += new Messages(texts[12]).toString();
                if (snapshotCopy == null) {
                    break;
                }
            case TEXTURING:
                s += new Messages(texts[14]).toString();
        }

        String result = null;
        // States other than these three return null.
        switch (state) {
            case ONGOING:
                result = s + new Messages(texts[15]).toString();
                // The comparison is exact, so any non-zero value, however small, is printed; 0.0
                // is left out.
                if (value != 0.0) {
                    result += texts[6] + texts[10] + String.format(texts[7], value) + texts[11];
                }
                // The count is added only when it is positive, and it is cast to int for display.
                if (count > 0) {
                    result += texts[3] + (int) count + texts[5];
                }
                break;
            case DONE_SUCCESS:
                // Unlike ONGOING, the value is formatted here even when it is 0.0.
                result = s + new Messages(texts[4]).toString() + texts[13]
                        + texts[0] + String.format(texts[2], value) + texts[9];
                break;
            case DONE_FAIL:
                result = s + new Messages(texts[8]).toString() + "";
                break;
        }
        return result;
    }

    /**
     * No value is set, which leaves it at 0.0; the DONE_FAIL message does not use it anyway.
     */
    public static void reportFailure() {
        ResultReport report = new ResultReport();
        report.setPhase(ScanPhase.DETECT);
        report.setState(JobState.DONE_FAIL);
        TaskQueue.submit(new ContextHolder(report));
    }

    /**
     * The value must be set before submit, because DONE_SUCCESS always formats it into the
     * message.
     */
    public static void reportSuccess(double value) {
        ResultReport report = new ResultReport();
        report.setPhase(ScanPhase.DETECT);
        report.setState(JobState.DONE_SUCCESS);
        report.setValue(value);
        TaskQueue.submit(new ContextHolder(report));
    }

    /**
     * Returns a fixed level of 3 for every result report.
     */
    @Override
    public int getLevel() {
        return 3;
    }
}
