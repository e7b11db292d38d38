/*
 * Builds a readable status line for a scan job by joining entries from a text table that is filled
 * once at class load: first a part chosen by the scan phase, then a part chosen by the job state,
 * with the stored ratio and depth filled in. The phase and state enums go through cached
 * ordinal-to-case arrays so the switches can use fixed case numbers. Call the setters before
 * describe(), or the numbers stay 0.
 */
package unnamed;

public class StatusDescriber extends BaseReport
{
    private int depth;
    private double ratio;

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String describe() {
        // Only a null check is made on flags: with flags present, DETECT appends entries 17, 8 and
        // 18, but with null it appends only 17.
        int[] flags = FlagUtil.getFlags();

        StringBuilder sb = new StringBuilder((new Messages(textTable[15])).toString());
        sb.append("");
        // earlier phases fall through to the later parts unless flags is null
        switch (buildPhaseMap()[phase.ordinal()])
        {
            case 1: // DETECT
                sb.append((new Messages(textTable[17])).toString());
                if (flags == null)
                    break;
            case 2: // PROPAG
                sb.append((new Messages(textTable[8])).toString());
                if (flags == null)
                    break;
            case 3: // TEXTURING
                sb.append((new Messages(textTable[18])).toString());
                break;
            default:
                break;
        }

        switch (buildStateMap()[state.ordinal()])
        {
            case 1: // ONGOING
                sb.append((new Messages(textTable[14])).toString());
                // The detail needs both values nonzero, so ratio 0.5 with depth 0 adds nothing
                // here.
                if (this.ratio != 0.0D && this.depth != 0) {
                    sb.append(textTable[10]).append(textTable[9]).append(String.format(textTable[11], new Object[] { Double.valueOf(this.ratio) }))
                            .append(textTable[6]).append(this.depth).append(textTable[0]);
                }
                // The int cast truncates, so progress 42.9 prints as 42; zero or negative progress
                // skips this text.
                if (progress > 0.0D) {
                    sb.append(textTable[1]).append((int)progress).append(textTable[16]);
                }
                break;

            case 2: // DONE_SUCCESS
                // Unlike the ONGOING case, success always appends ratio and depth, even when they
                // are 0.
                sb.append((new Messages(textTable[12])).toString())
                  .append(textTable[2]).append(textTable[7])
                  .append(String.format(textTable[3], new Object[] { Double.valueOf(this.ratio) }))
                  .append(textTable[5]).append(this.depth).append(textTable[4]);
                break;

            case 3: // DONE_FAIL
                sb.append((new Messages(textTable[13])).toString()).append("");
                break;

            default:
                // PENDING (4), ABORT (5) and any ordinal left at 0 reach here, so callers must
                // handle a null result.
                return null;
        }

        return sb.toString();
    }

    @Override
    public int getCategory() {
        return 1;
    }

    /**
     * Lazily filled caches: two threads may each build an array, but every build has the same
     * contents, so the last write is harmless.
     */
    private static volatile int[] phaseMap;
    
    private static volatile int[] stateMap;

    private static final String[] textTable;

    static {
        // Holds exactly the 19 entries, indices 0 to 18, that describe() reads.
        String[] table = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\n';
        // Starting at -1 lets the first increment land on index 0; later, the increment steps past
        // the length character read at the end of the previous chunk.
        int pos = -1;
        int key = 88;
        boolean lastPart = false;

        // each chunk is prefixed by its length and XORed with the part key and a 7-step rolling key
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int roll;
                switch (n % 7) {
                    case 0:
                        roll = 126;
                        break;
                    case 1:
                        roll = 116;
                        break;
                    case 2:
                        roll = 18;
                        break;
                    case 3:
                        roll = 63;
                        break;
                    case 4:
                        roll = 39;
                        break;
                    case 5:
                        roll = 33;
                        break;
                    default:
                        roll = 88;
                        break;
                }
                // Each character is XORed with the part key combined with the roll value for its
                // position modulo 7, so the same character decodes differently across positions.
                chars[n] = (char) (chars[n] ^ (key ^ roll));
                n++;
            } while (n < chars.length);

            // Interned so equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The second part restarts with its own key and first chunk length, and lastPart stops
            // the loop once that part is used up.
            packed = "";
            packedLength = packed.length();
            chunkLength = 26;
            pos = -1;
            key = 105;
            lastPart = true;
        }
        textTable = table;
    }

/**
 * A constant missing at run time throws NoSuchFieldError, which is swallowed, so its slot stays 0
 * and describe() falls to default.
 */
static int[] buildPhaseMap() {
  try {
    if (phaseMap != null)
      return phaseMap; 
  } catch (NoSuchFieldError nsfe) {
    throw nsfe;
  } 
  int[] map = new int[(ScanPhase.values()).length];
  try {
    map[ScanPhase.DETECT.ordinal()] = 1;
  } catch (NoSuchFieldError nosuchFieldError) {}
  try {
    map[ScanPhase.PROPAG.ordinal()] = 2;
  } catch (NoSuchFieldError nosuchFieldError) {}
  try {
    map[ScanPhase.TEXTURING.ordinal()] = 3;
  } catch (NoSuchFieldError noSuchFieldError) {}
  return phaseMap = map;
}

static int[] buildStateMap() {
  try {
    if (stateMap != null)
      return stateMap; 
  } catch (NoSuchFieldError nsfe) {
    throw nsfe;
  } 
  // ABORT and PENDING get case numbers 5 and 4 that describe() has no case for, which makes it
  // return null.
  int[] map = new int[(JobState.values()).length];
  try {
    map[JobState.ABORT.ordinal()] = 5;
  } catch (NoSuchFieldError nosuchFieldError) {}
  try {
    map[JobState.DONE_FAIL.ordinal()] = 3;
  } catch (NoSuchFieldError nosuchFieldError) {}
  try {
    map[JobState.DONE_SUCCESS.ordinal()] = 2;
  } catch (NoSuchFieldError nosuchFieldError) {}
  try {
    map[JobState.ONGOING.ordinal()] = 1;
  } catch (NoSuchFieldError nosuchFieldError) {}
  try {
    map[JobState.PENDING.ordinal()] = 4;
  } catch (NoSuchFieldError noSuchFieldError) {}
  return stateMap = map;
}
}
