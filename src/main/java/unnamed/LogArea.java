/*
 * Shows text the way a console does: a line ending in a carriage return is replaced by whatever
 * comes next, as progress counters print. The overwrite flag carries that state from one append to
 * the next.
 */
package unnamed;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/** The log of a frame: lines of text, of which the last can be written over as a console's. */
class LogArea extends JTextArea {

    private static final long serialVersionUID = 1L;
    private boolean overwrite;

    /** Adds the text as a line of its own, and shows it. */
    void appendLine(String text) {
        appendInline(text + "\n", true);
    }

    /**
     * Adds the text; where the last text ended in a carriage return, this one is written over its line.
     * @param follow whether the log shows its end after it
     */
    void appendInline(String text, boolean follow) {
        if (overwrite) {
            try {
                // The last line begins at the start of the line that holds the end of the text, so
                // everything from there on is removed before the new text.
                int line = getLineOfOffset(getDocument().getLength());
                replaceRange("", getLineStartOffset(line), getDocument().getLength());
            } catch (BadLocationException e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        // Only a trailing carriage return counts, and it is dropped: "50%\r" then "60%\r" leave
        // just "60%" as the last line.
        overwrite = text.endsWith("\r");
        append(overwrite ? text.substring(0, text.length() - 1) : text);
        if (follow) {
            setCaretPosition(getDocument().getLength());
        }
    }
}
