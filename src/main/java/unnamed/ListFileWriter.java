/*
 * Opens a text file for appending and, only when the call creates the file, first writes one
 * header line listing the given Session2 entries separated by tabs. The caller gets the open
 * writer through getWriter and is responsible for writing further lines and closing it. A static
 * enabled switch, set to true when the class loads, decides how the header loop starts.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class ListFileWriter {

    /**
     * Opened in append mode, so existing lines are kept and new output goes at the end.
     */
    PrintWriter writer;
    List<Session2> entries;
    private static boolean enabled;

    static {
        // A static boolean starts as false, so this block switches the writer on when the class
        // loads.
        if (!getEnabled()) {
            setEnabled(true);
        }
    }

    public ListFileWriter(String filename, List<Session2> entries) {
        boolean logHistoryEnabled = getEnabled();
        this.entries = entries;
        try {
            File logfile = new File(filename);
            // Returns true only if no file existed, and that result decides whether a header is
            // written.
            boolean isNewFile = logfile.createNewFile();
            writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(filename), true)));
            if (isNewFile) {
                Iterator<Session2> iterator = this.entries.iterator();
                // while disabled, the first entry is taken without checking hasNext
                boolean firstEntry = true;
                while ((!logHistoryEnabled && firstEntry) || iterator.hasNext()) {
                    firstEntry = false;
                    // A tab follows every entry except the last, so three entries A, B, C give
                    // "A\tB\tC".
                    writer.print(iterator.next() + (iterator.hasNext() ? "\t" : ""));
                }
                // Ends the header line so that the caller's later println output starts on its own
                // line.
                writer.println();
                writer.flush();
            }
        } catch (IOException e) {
            // An I/O failure is only printed, which leaves writer null if the file could not be
            // opened.
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() {
        writer.flush();
    }

    /**
     * The writer stays open; the caller must close it to flush and release the file.
     */
    public PrintWriter getWriter() {
        return writer;
    }

    public static void setEnabled(boolean enabled) {
        ListFileWriter.enabled = enabled;
    }

    public static boolean getEnabled() {
        return ListFileWriter.enabled;
    }

    public static boolean isDisabled() {
        if (!getEnabled()) {
            return true;
        } else {
            return false;
        }
    }

}
