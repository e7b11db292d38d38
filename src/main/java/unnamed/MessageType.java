/*
 * Pairs each message kind with the matching JOptionPane constant, which getOptionPaneType hands to
 * option-pane calls.
 */
package unnamed;

import javax.swing.JOptionPane;

/** The kinds of message that the program shows, with the option pane's type of each. */
public enum MessageType {
    ERROR(JOptionPane.ERROR_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE);

    private final int optionPaneType;

    MessageType(int optionPaneType) {
        this.optionPaneType = optionPaneType;
    }

    public int getOptionPaneType() {
        return optionPaneType;
    }
}
