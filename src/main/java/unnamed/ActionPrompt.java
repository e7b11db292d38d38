package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** A notice that the user answers with its one button: its title, its message, and what the button does. */
class ActionPrompt {

    private final ActionHandler handler;
    private String title;
    private String message;
    private String buttonText;
    private ActionListener action;
    private JDialog dialog;

    ActionPrompt(ActionHandler handler) {
        this.handler = handler;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    void setAction(ActionListener action) {
        this.action = action;
    }

    /** Shows the notice over the component, without blocking; the button does the action and closes it. */
    void show(Component owner) {
        JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                new Object[] {buttonText});
        dialog = pane.createDialog(owner, title);
        dialog.setModal(false);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, event -> {
            if (buttonText.equals(event.getNewValue())) {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, buttonText));
            }
            handler.dismiss(this);
        });
        dialog.setVisible(true);
    }

    void close() {
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
