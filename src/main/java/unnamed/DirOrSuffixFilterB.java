package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every directory and any other file whose lowercased name ends with a suffix that is
 * decoded once when the class loads; only the mask table and the constant 72 set it apart from the
 * other filters.
 */
class DirOrSuffixFilterB implements FileFilter {
    /**
     * Set by the static block below and interned; matched against lowercased file names.
     */
    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            // The mask repeats every seven characters; for example, position 9 gives 9 % 7 = 2, so
            // mask 76 is used and that character is XORed with 72 ^ 76.
            switch (i % 7) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (72 ^ mask));
        } while (++i < chars.length);
        suffix = new String(chars).intern();
    }

    @Override
    public boolean accept(File f) {
        // A directory is accepted by short-circuit without its name being examined.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(suffix);
    }
}
