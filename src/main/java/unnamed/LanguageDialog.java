/*
 * Builds a modal dialog with a language combo box and OK and Cancel buttons, so a caller's
 * setVisible(true) returns only once a button disposes it, and the caller then reads accepted and
 * language. OK copies the combo box's code into language and sets accepted, while Cancel or
 * closing the window leaves accepted false and language at the code passed in.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** Asks the user for the program's language, at the first run. */
public class LanguageDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Whether the user took the language chosen. */
    public boolean accepted;
    /** The code of the language chosen. */
    public String language;

    /**
     * @param title the dialog's title, or null
     * @param language the code of the language chosen first
     */
    public LanguageDialog(Frame owner, String title, String language) {
        super(owner, title, true);
        // Stored before any button acts, so a cancelled dialog still reports the starting code.
        this.language = language;
        CodeComboBox languages = new CodeComboBox();
        languages.selectByCode(language);
        // The labels come from the look and feel's OptionPane texts, so they match the program's
        // other option dialogs.
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(e -> {
            this.language = languages.getCode();
            accepted = true;
            dispose();
        });
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(languages, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        // pack sizes the dialog first, so setLocationRelativeTo centres it on its owner at its
        // real size.
        pack();
        setLocationRelativeTo(owner);
    }
}
