/*
 * A dialog over its owner with a read-only area of 20 rows and 80 columns in a scroll pane; append
 * adds text as given, so the caller supplies line ends.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The window that shows what a batch run did, line by line. */
class LogWindow extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JTextArea text = new JTextArea(20, 80);

    LogWindow(JFrame owner) {
        super(owner);
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text));
        pack();
        setLocationRelativeTo(owner);
    }

    void clear() {
        text.setText("");
    }

    void append(String line) {
        text.append(line);
    }
}
