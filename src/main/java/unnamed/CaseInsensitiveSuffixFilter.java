/*
 * Selects files for a directory listing. Directories always pass, and any other file passes only
 * when its lower-cased name ends with a suffix. That suffix is decoded once, when the class loads.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class CaseInsensitiveSuffixFilter implements FileFilter {

    private static final String suffix;

    @Override
    public boolean accept(File pathname) {
        // Only the file name is lower-cased, not the suffix, so a suffix holding capital letters
        // could never match.
        return pathname.isDirectory() || pathname.getName().toLowerCase().endsWith(suffix);
    }

    static {
        char[] chars = "".toCharArray();
        int key = 25;
        int pos = 0;
        // XOR each character with the key and a position-dependent mask
        do {
            int mask;
            // The mask cycles through seven values by position, so position 8 takes case 8 % 7 =
            // 1, mask 114.
            switch (pos % 7) {
                case 0: {
                    mask = 63;
                    break;
                }
                case 1: {
                    mask = 114;
                    break;
                }
                case 2: {
                    mask = 119;
                    break;
                }
                case 3: {
                    mask = 82;
                    break;
                }
                case 4: {
                    mask = 113;
                    break;
                }
                case 5: {
                    mask = 115;
                    break;
                }
                default: {
                    mask = 99;
                }
            }
            // Each character is flipped by key ^ mask, and XOR undoes itself, so applying the same
            // step again restores the input.
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
        } while (pos < chars.length);
        suffix = new String(chars).intern();
    }
}
