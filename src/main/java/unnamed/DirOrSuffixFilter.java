/*
 * Accepts every directory and any other file whose lowercased name ends with a suffix that is
 * built once when the class loads, so a directory walk can descend into folders while listing only
 * matching files.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class DirOrSuffixFilter implements FileFilter {
    /**
     * Built by the static block below by XORing each character with a key that repeats every seven
     * positions, then interned.
     */
    private static final String suffix;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            // The mask cycles with the position, so positions 1, 8 and 15 all use 45 and are XORed
            // with 79 ^ 45.
            switch (i % 7) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (79 ^ mask));
        } while (++i < chars.length);
        suffix = new String(chars).intern();
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // The suffix is matched against the lowercased name, so it only matches if it contains no
        // uppercase letters.
        String name = f.getName().toLowerCase();
        if (name.endsWith(suffix)) {
            return true;
        }
        return false;
    }
}
