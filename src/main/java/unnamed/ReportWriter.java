/*
 * Builds a report file: when the constructor creates the file, it writes a header row made of
 * fixed labels and the name of every ValidationError constant. Each writeReport call then appends
 * one row per map entry: the file name, one marker for each slot of its error array, the absolute
 * path and a timestamp. Every write opens the file in append mode and closes it again, so no
 * handle is held between calls. The labels, the date pattern and the log texts come from the
 * messages table that the static block builds, and a static enabled switch changes how the loops
 * start.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ReportWriter {

    /**
     * Report target; both the header and the rows are appended to it.
     */
    private File file;
    private static boolean enabled;
    /**
     * Appended after every value written; as initialised it is empty, so values are placed
     * directly after one another.
     */
    private String separator = "";

    /**
     * Read by index only: log texts, header labels, slot markers and the date pattern used by
     * writeReport.
     */
    private static final String[] messages;

    // decodes the message table
    static {
        // Holds as many entries as the chunk loop below produces; count is the next free slot.
        String[] decoded = new String[11];
        int count = 0;
        // The writer is switched on before any instance can read the switch.
        setEnabled(true);
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; after each chunk, the char that follows it gives the length
        // of the next chunk.
        int chunkLength = '\u001e';
        int offset = -1;
        int key = 3;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                // Each char is XORed with the block key combined with a mask that repeats every
                // seven positions, chosen by index % 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk to the length char; the offset++ at the top of the loop then
            // steps over it.
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (!lastBlock) {
                data = "";
                dataLength = "".length();
                chunkLength = '\u001c';
                offset = -1;
                key = 54;
                lastBlock = true;
            } else {
                break;
            }
        }
        messages = decoded;
    }

    public ReportWriter(File file) {
        boolean logReportDisabled = isDisabled();

        this.file = file;
        try {
            // The header is written only when this call creates the file; an existing report keeps
            // its header and only gets a log line.
            if (file.createNewFile()) {
                Log.logger.info(messages[5] + this.file.getPath());
                PrintWriter printWriter = new PrintWriter(new BufferedWriter
                        (new FileWriter(this.file, true)));
                printWriter.print(messages[6] + separator);
                // One header column per ValidationError constant, in declaration order, followed
                // by two more labels.
                ValidationError[] errorCodes = ValidationError.values();
                // while disabled, the first code is written without a bounds check
                for (int i = 0; (logReportDisabled && i == 0) || i < errorCodes.length; i++) {
                    printWriter.print(errorCodes[i].toString() + separator);
                }
                printWriter.print(messages[4] + separator);
                printWriter.print(messages[1] + separator);
                printWriter.println();
                printWriter.flush();
                // The header writer is closed here because writeReport opens its own writer on
                // every call.
                printWriter.close();
                if (logReportDisabled) {
                    Log.logger.info(messages[0] + this.file.getPath() + messages[10]);
                }
            } else {
                Log.logger.info(messages[0] + this.file.getPath() + messages[10]);
            }
        } catch (IOException e) {
            Log.logger.error(messages[9] + e.getStackTrace());
        }

        // Stores again the enabled state read at the start of the constructor.
        if (Settings.isFlagSet()) {
            setEnabled(!logReportDisabled);
        }
    }

    public void writeReport(Map<File, ValidationError[]> registeredFiles) {
        boolean logReportDisabled = isDisabled();

        try {
            // The pattern comes from the messages table; a single Date is taken before the loop,
            // so every row in one call has the same timestamp.
            SimpleDateFormat dateFormat = new SimpleDateFormat(messages[8]);
            Date date = new Date();
            PrintWriter printWriter = new PrintWriter(new BufferedWriter
                    (new FileWriter(this.file, true)));
            Iterator<Map.Entry<File, ValidationError[]>> iterator = registeredFiles.entrySet().iterator();
            if (logReportDisabled) {
                Settings.updateFlag(Settings.isFlagSet());
            }

            // while disabled, the first entry and each first code are written without a bounds check
            boolean firstEntry = true;
            while ((logReportDisabled && firstEntry) || iterator.hasNext()) {
                firstEntry = false;

                // Map iteration order decides the row order, so rows follow whatever order the
                // supplied map keeps.
                Map.Entry<File, ValidationError[]> currentFile = iterator.next();
                printWriter.print(currentFile.getKey().getName() + separator);
                // One marker per array slot: an array of [null, e] writes messages[2] then
                // messages[3] before the path.
                for (int i = 0; (logReportDisabled && i == 0) || i < currentFile.getValue().length; i++) {
                    String code;
                    if (currentFile.getValue()[i] == null) {
                        code = messages[2];
                    } else {
                        code = messages[3];
                    }

                    printWriter.print(code + separator);
                }
                printWriter.print(currentFile.getKey().getAbsolutePath() + separator);
                printWriter.print(dateFormat.format(date) + separator);
                printWriter.println();
            }
            // Closing flushes the buffered rows; all rows from this call reach the file together.
            printWriter.flush();
            printWriter.close();
        } catch (IOException e) {
            Log.logger.error(messages[7] + e.getStackTrace());
        }
    }

    public static void setEnabled(boolean enabled) {
        ReportWriter.enabled = enabled;
    }

    public static boolean getEnabled() {
        return ReportWriter.enabled;
    }

    public static boolean isDisabled() {
        if (!getEnabled()) {
            return true;
        } else {
            return false;
        }
    }

}
