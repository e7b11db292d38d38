/*
 * Accepts directories and any file whose name ends with a suffix, compared with exact letter case.
 * The suffix is decoded from an XOR-encoded literal when the class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class SuffixFilter implements FileFilter {

    private static final String suffix;

    @Override
    public boolean accept(File pathname) {
        // Names are not lower-cased here, so a name that differs from the suffix only in letter
        // case is rejected.
        return pathname.isDirectory() || pathname.getName().endsWith(suffix);
    }

    static {
        char[] chars = "".toCharArray();
        int key = 96;
        int pos = 0;
        // XOR each character with the key and a position-dependent mask
        do {
            int mask;
            // Position 9 gives 9 % 7 = 2, so that character uses mask 81 and is XORed with 96 ^
            // 81.
            switch (pos % 7) {
                case 0: {
                    mask = 78;
                    break;
                }
                case 1: {
                    mask = 26;
                    break;
                }
                case 2: {
                    mask = 81;
                    break;
                }
                case 3: {
                    mask = 4;
                    break;
                }
                case 4: {
                    mask = 97;
                    break;
                }
                case 5: {
                    mask = 82;
                    break;
                }
                default: {
                    mask = 83;
                }
            }
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
        } while (pos < chars.length);
        // Interning makes this suffix share one instance with any equal interned string.
        suffix = new String(chars).intern();
    }
}
