package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every directory and any other file whose lowercased name ends with a suffix that is
 * decoded once when the class loads; only the mask table and the constant 86 set it apart from the
 * other filters.
 */
class DirOrSuffixFilterC implements FileFilter {
    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            // Position 12 gives 12 % 7 = 5, so mask 31 is used and that character is XORed with 86
            // ^ 31.
            switch (i % 7) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (86 ^ mask));
        } while (++i < chars.length);
        suffix = new String(chars).intern();
    }

    @Override
    public boolean accept(File f) {
        // Directories pass whatever their name; other files pass only on a suffix match against
        // the lowercased name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(suffix);
    }
}
