/*
 * Writes a startup record, either as log lines or as a line in a session file, depending on how
 * many arguments it gets. A default message and a timestamped start string are used unless
 * arguments replace them. With three or more arguments the third names a session file:
 * ListFileWriter gives it a header of nine Session2 entries if it is new, and one line with the
 * start string and message is appended. After the record is written, the Session2 session type is
 * cleared unless Settings marks the session as kept.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class StartupLogger {

    /**
     * Filled once by the static block; logStartup reads it only by index, for default texts and
     * log prefixes.
     */
    private static final String[] messages;

    // decodes the message table
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; later lengths are read from the char that follows each chunk.
        int chunkLength = '2';
        int offset = -1;
        int key = 75;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                // Each char is XORed with the block key combined with a mask that repeats every
                // seven positions.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (!lastBlock) {
                data = "";
                dataLength = "".length();
                chunkLength = '(';
                offset = -1;
                key = 109;
                lastBlock = true;
            } else {
                break;
            }
        }
        messages = decoded;
    }

    public static void logStartup(String[] args) {
        // Read before any logging because its null check decides whether the session lines are
        // logged.
        String sessionType = Session2.getSessionType();

        // Column order for a new session file's header line, passed to ListFileWriter.
        List<Session2> entry = new ArrayList<Session2>();
        entry.add(Session2.FILENAME);
        entry.add(Session2.COMPUTER);
        entry.add(Session2.DATE);
        entry.add(Session2.MSVERSION);
        entry.add(Session2.NBSTATIONS);
        entry.add(Session2.OS);
        entry.add(Session2.PROJECT);
        entry.add(Session2.USER);
        entry.add(Session2.LAUNCHER_TYPE);

        String startupMessage = messages[5];
        // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form placed inside the
        // default start string.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        String begin = messages[2] + timestamp.toString().replace("", "") + messages[1];

        // Argument count picks the output: 0 logs the default message; 1 replaces the message and
        // logs the start string; 2 also replaces the start string; 3 or more write to the session
        // file named by args[2] instead of logging.
        if (args.length > 0) {
            startupMessage = args[0];
            if (args.length > 1) {
                begin = args[1];
                if (args.length > 2) {
                    String sessionFile = args[2];
                    ListFileWriter runList = new ListFileWriter(sessionFile, entry);
                    // The start string and message are written together on one line, after any
                    // header the writer wrote.
                    runList.getWriter().println(begin + startupMessage);
                    // The writer is closed here because ListFileWriter leaves closing to its
                    // caller.
                    runList.getWriter().close();
                } else {
                    // With exactly two arguments, the start string and message are logged only if
                    // a session type is set.
                    Log.logger.info(messages[0]);
                    if (sessionType != null) {
                        Log.logger.info(messages[4] + begin);
                        Log.logger.info(messages[3] + startupMessage);
                    }
                }
            } else {
                Log.logger.info(messages[4] + begin);
                if (sessionType != null) {
                    Log.logger.info(messages[3] + startupMessage);
                }
            }
        } else {
            Log.logger.info(messages[3] + startupMessage);
        }

        // WindowLauncher sets session-kept before it opens its window, and that keeps the session
        // type here.
        if (!Settings.isSessionKept()) {
            Session2.setSessionType("");
        }
    }

}
