/*
 * Provides console prompts built on readLine, which takes one line from an input stream byte by
 * byte. promptChoice, pause and confirm print their text and then consume exactly one line;
 * awaitInput and prompt are aliases of pause.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import javax.swing.UIManager;

class ConsoleInput {

    /**
     * Writes the texts, one a line, and reads the number that the user answers with.
     * @return the number, or -1 where the answer is none
     */
    static int promptChoice(String... texts) {
        for (String text : texts) {
            System.out.println(text);
        }
        try {
            String answer = readLine(System.in);
            // Surrounding spaces are trimmed, so " 3 " gives 3. A non-number such as "abc", or end
            // of input, gives -1, and so does an answer of -1 itself.
            return answer == null ? -1 : Integer.parseInt(answer.trim());
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }

    /** Writes the text and waits until the user ends a line on the input. */
    static void pause(InputStream in, String text) {
        System.out.println(text);
        try {
            readLine(in);
        } catch (IOException e) {
            // The read failure is logged at debug level and swallowed, so the caller carries on as
            // if a line were entered.
            Log.logger.debug(Log.describe(e));
        }
    }

    static void awaitInput(InputStream in, String text) {
        pause(in, text);
    }

    static void prompt(InputStream in, String text) {
        pause(in, text);
    }

    /** Reads a line from the input, without its end; null where the input has ended. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        // Reading one byte at a time takes nothing from the stream past the line's end, so later
        // reads start at the next line.
        while ((c = in.read()) != -1 && c != '\n') {
            // Dropping every \r lets lines ending in \r\n read the same as lines ending in \n.
            if (c != '\r') {
                line.write(c);
            }
        }
        // A last line without a line break is still returned. An empty line gives an empty string,
        // and null comes only when the stream ends before any byte. The bytes are decoded with the
        // platform's default charset.
        return c == -1 && line.size() == 0 ? null : line.toString();
    }

    /**
     * Asks the question and reads the answer: yes where it begins with the first letter of the localized yes.
     * @param defaultValue the answer where the user gives none
     */
    static boolean confirm(String question, boolean defaultValue, PrintStream out, InputStream in) throws IOException {
        String yes = UIManager.getString("OptionPane.yesButtonText");
        String no = UIManager.getString("OptionPane.noButtonText");
        out.print(question + " (" + yes + "/" + no + ") ");
        String answer = readLine(in);
        if (answer == null || answer.isBlank()) {
            return defaultValue;
        }
        // Only the first letter of the localized yes is compared, ignoring case. With "Yes", the
        // answers "y", "YES" and "yeah" are true, and every other non-blank answer is false.
        return answer.trim().toLowerCase().startsWith(yes.substring(0, 1).toLowerCase());
    }
}
