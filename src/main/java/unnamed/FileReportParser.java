/*
 * Fills in the entry maps that DirectoryScanner collected, using the same map object, so
 * DirectoryScanner.scanDirectory must run first or getEntries is null and loadEntries fails. For
 * each file it sets the labels[6] key to the path and the labels[4] key to the upper-cased last
 * three name characters. It then reads the file line by line and, for every key found in a line,
 * stores the text after the key up to labels[0] followed by the key. rootPath is set to null when
 * the class loads and changes how the loops check their ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileReportParser {

    private static HashMap<File, HashMap<String, String>> fileEntries;
    private static String rootPath;
    private static final String[] labels;

    // Decodes the packed label table
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setRootPath(null);
        int chunkLength = 2;
        int key = 76;
        int[] masks = {74, 67, 101, 110, 24, 127, 20};
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 16;
            pos = -1;
            key = 76;
        }
        labels = decoded;
    }

    public static void setRootPath(String rootPath) {
        FileReportParser.rootPath = rootPath;
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static HashMap<File, HashMap<String, String>> getFileEntries() {
        return fileEntries;
    }

    public static void loadEntries() {
        String root = getRootPath();

        fileEntries = DirectoryScanner.getEntries();

        Iterator<Map.Entry<File, HashMap<String, String>>> iterator = fileEntries.entrySet().iterator();
        // With a root path set, the first element of each loop is taken without checking
        boolean skipCheck = root != null;
        if (root != null)
            Settings.setActive(Settings.isActive());

        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Map.Entry<File, HashMap<String, String>> entry = iterator.next();
            // Logs the name of each file before its values are filled.
            Log.logger.info(new StringBuilder(labels[5]).append(entry.getKey().getName()).append("").toString());

            // replace changes only keys already present, so a value is set only if defaultEntries
            // supplied this key.
            fileEntries.get(entry.getKey()).replace(labels[6], entry.getKey().getPath());
            // For a name such as report.txt the stored value is "TXT"; a name shorter than three
            // characters throws StringIndexOutOfBoundsException here, which is not caught.
            fileEntries.get(entry.getKey()).replace(labels[4], entry.getKey().getName().substring(entry.getKey().getName().length() - 3).toUpperCase());

            try {
                BufferedReader reader = new BufferedReader(new FileReader(entry.getKey()));
                String line = reader.readLine();
                boolean skipLineCheck = root != null;
                while (skipLineCheck || line != null) {
                    skipLineCheck = false;
                    // replace changes values but not the key set, so iterating keySet while
                    // replacing goes on without a structural change.
                    Iterator<String> keys = fileEntries.get(entry.getKey()).keySet().iterator();
                    boolean skipKeyCheck = root != null;
                    while (skipKeyCheck || keys.hasNext()) {
                        skipKeyCheck = false;
                        String s = keys.next();
                        if (line.contains(s + "")) {
                            // split reads the key as a regular expression; limit -1 keeps trailing
                            // empty pieces, so a line ending in the key gives an empty value.
                            String s1 = line.split(s + "", -1)[1];
                            // Example: key "id=" on line "x id=42" gives "42" after the first
                            // split; the second split cuts at labels[0] + key if present. line is
                            // overwritten, so later keys in the same loop are matched against this
                            // value, not the original line.
                            line = s1.split(labels[0] + s + "")[0];
                            fileEntries.get(entry.getKey()).replace(s, line);
                            Log.logger.info(s + labels[2] + line);
                        }
                    }
                    line = reader.readLine();
                }
                reader.close();

            } catch (FileNotFoundException e) {
                // A missing file is logged with its path and the loop goes on to the next file.
                Log.logger.error(labels[7] + entry.getKey().getPath() + labels[3]);
                e.printStackTrace();
            } catch (IOException ex) {
                Log.logger.error(labels[1]);
                ex.printStackTrace();
            }
        }
    }

}
