/*
 * Supplies the fixed, ordered set of eleven keys that every scanned or created file starts with,
 * all mapped to empty strings. createFile creates the file only if it does not exist and writes
 * those defaults through PropertyFileWriter. A static mode is mapped by getModeCode to 69 when it
 * is 0 and to 0 otherwise; defaultEntries sets mode to that code plus one whenever Settings is
 * inactive, so repeated calls move mode from 0 to 70 and then to 1.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

public class PropertyFileCreator {

    private static int mode;
    /**
     * Seventeen strings, decoded once in the static block, used as map keys, log text and dialog
     * text.
     */
    private static final String[] labels;

    // Decodes the packed label table
    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setMode(0);
        int chunkLength = 8;
        int key = 97;
        int[] masks = {21, 67, 80, 87, 37, 53, 25};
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
            chunkLength = 9;
            pos = -1;
            key = 21;
        }
        labels = decoded;
    }

    public static int getModeCode() {
        if (getMode()==0) return 69;
        return 0;
    }

    public static File createFile(String fileName) {
        // Read before defaultEntries runs, so any mode change made inside that call does not
        // affect this call's result.
        int modeCode = getModeCode();
        File file = new File(fileName);
        LinkedHashMap<String, String> defaultEntries = PropertyFileCreator.defaultEntries();
        try {
            // createNewFile returns false when the file already exists; the file is then neither
            // rewritten nor reported as created.
            if (file.createNewFile()) {
                Log.logger.info(new StringBuilder(labels[6]).append(file.getPath()).append("").toString());
                PropertyFileWriter.write(defaultEntries, file);
                // With mode nonzero the code is 0, so a newly created file also gets the
                // labels[12] message below.
                if (modeCode != 0)
                    return file;
            }

            Log.logger.info(new StringBuilder(labels[12]).append(file.getPath()).append(labels[16]).toString());


        } catch (IOException e) {
            Log.logger.error(labels[7]);
            // An I/O failure is logged and also shown in a dialog with no parent window; the
            // unopened File is still returned.
            JOptionPane.showMessageDialog(null, labels[9], labels[10],JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }
        return file;
    }

    public static LinkedHashMap<String, String> defaultEntries() {

        // Insertion order is kept, so PropertyFileWriter and DirectoryScanner see the keys in the
        // order put below.
        LinkedHashMap<String, String> defaultEntries = new LinkedHashMap<>();
        defaultEntries.put(labels[5], "");
        defaultEntries.put(labels[15], "");
        defaultEntries.put(labels[4], "");
        defaultEntries.put(labels[13], "");
        defaultEntries.put(labels[11], "");
        defaultEntries.put(labels[1], "");
        int modeCode = getModeCode();
        defaultEntries.put(labels[2], "");
        defaultEntries.put(labels[8], "");
        defaultEntries.put(labels[0], "");
        defaultEntries.put(labels[14], "");
        defaultEntries.put(labels[3], "");

        // Only when Settings is inactive does this call change mode, from 0 to 70 on the first
        // call and to 1 on the next.
        if (!Settings.isActive()) {
            setMode(modeCode+1);
            return defaultEntries;
        }

        return defaultEntries;
    }

    public static void setMode(int mode) {
        PropertyFileCreator.mode = mode;
    }

    public static int getMode() {
        return mode;
    }
}
