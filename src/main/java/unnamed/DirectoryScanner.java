/*
 * Walks a directory tree from a given path and, for each directory, records at most one matching
 * file in a static map, pairing the file with a fresh default-entry map from PropertyFileCreator.
 * scanDirectory resets the shared count, map and root before recursing through scanFiles, so a
 * second call discards earlier results. FileReportParser later reads the same map through
 * getEntries and fills its values in place. The labels table, built once when the class loads,
 * supplies both the file names matched and the log text.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public class DirectoryScanner {

    /**
     * Number of files put into entries during the current scan; reset to zero by scanDirectory.
     */
    private static int fileCount;
    private static HashMap<File, HashMap<String, String>> entries;
    private static File rootDir;
    private static String[] tokens;
    /**
     * Eight strings filled by the static block in decode order, so labels[i] is the i-th decoded
     * chunk.
     */
    private static final String[] labels;

    // Decodes the packed label table
    static {
        String[] decoded = new String[8];
        String[] initialTokens = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk length is fixed; each later length is read from the character that
        // follows a chunk.
        int chunkLength = 11;
        // Gives tokens a non-null five-slot array, so getTokens returns non-null unless
        // setTokens(null) is called later.
        setTokens(initialTokens);
        int key = 61;
        int[] masks = {24, 114, 87, 56, 29, 65, 99};
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask repeats every seven characters; for example, the character at index 9
                // is XORed with 61 ^ masks[2], that is 61 ^ 87.
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; the character now at pos is its length prefix, and the pos++
            // at the top of the loop steps over it.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            // The second part is read once with key 102 and first length 23; lastPart ends the
            // loop when that part runs out.
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 23;
            pos = -1;
            key = 102;
        }
        labels = decoded;
    }

    public static void scanDirectory(String path) {
        String[] savedTokens = getTokens();
        entries = new HashMap<File, HashMap<String, String>>();
        fileCount = 0;
        rootDir = new File(path);
        boolean scanned = false;
        // When the path is not a directory, no scan happens, the error is logged and the count
        // stays 0.
        if (rootDir.isDirectory()) {
            scanFiles(rootDir);
            scanned = savedTokens != null;
            if (savedTokens == null)
                Settings.setActive(Settings.isActive());
        }
        if (!scanned)
            Log.logger.error(labels[0] + rootDir.getPath() + labels[4]);
        // Logged on every call, including after a failed scan.
        Log.logger.info(labels[6] + fileCount + labels[2]);
    }

    private static void scanFiles(File file) {
        String[] savedTokens = getTokens();
        File primaryFile = null;
        boolean foundPrimary = false;
        try {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    // A file with this name is only remembered here; it is recorded after the loop
                    // unless a labels[1] file turns up first.
                    if (f.getName().equals(labels[3])) {
                        foundPrimary = true;
                        primaryFile = f;
                        if (savedTokens != null)
                            continue;
                    }
                    // A labels[1] file wins: it is recorded and the method returns, so neither the
                    // remembered file nor any subdirectory is handled.
                    if (f.getName().equals(labels[1])) {
                        fileCount++;
                        entries.put(f, PropertyFileCreator.defaultEntries());
                        return;
                    }
                }
            }
            // With only the labels[3] file present, it is recorded and subdirectories of this
            // folder are not visited.
            if (foundPrimary) {
                fileCount++;
                entries.put(primaryFile, PropertyFileCreator.defaultEntries());
                return;
            }
            // Only folders holding neither name are descended into, one recursion level per tree
            // level.
            File[] children = file.listFiles();
            // Without tokens, the first child is taken without a bounds check
            boolean skipCheck = savedTokens == null;
            for (int index = 0; skipCheck || index < children.length; index++) {
                skipCheck = false;
                File f = children[index];
                if (f.isDirectory()) {
                    Log.logger.info(labels[7] + f.getPath() + "");
                    scanFiles(f);
                }
            }
        } catch (NullPointerException e) {
            Log.logger.error(labels[5]);
        }
    }

    public static void setTokens(String[] tokens) {
        DirectoryScanner.tokens = tokens;
    }

    public static String[] getTokens() {
        return tokens;
    }

    /**
     * Returns the live map, not a copy, so changes made by FileReportParser show up here.
     */
    public static HashMap<File, HashMap<String, String>> getEntries() {
        return entries;
    }

}
