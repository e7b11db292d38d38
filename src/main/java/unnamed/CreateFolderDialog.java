/*
 * A two-step dialog: the name is typed in the naming step, and OK moves to the creating step,
 * which makes the folder and closes. Steps are TransitionState objects tied to this dialog, and
 * the dialog's current step is tracked in a byte. The steps call back into applyState, onEnter and
 * onLeave.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog that makes a folder of a project's plan under another, or at the top: its name is entered, then the
 * folder is made. Each of the two is a step that the dialog moves through.
 */
class CreateFolderDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    static final byte NAMING = 0;
    static final byte CREATING = 1;

    private final MainFrame3 main;
    private final FolderNode parent;
    private final JTextField nameField = new JTextField(20);
    private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    /**
     * The dialog starts in the naming step, which OK checks for.
     */
    private byte current = NAMING;

    /** @param parent the folder that the new one is put under, or null for the top of the plan */
    CreateFolderDialog(String title, MainFrame3 main, FolderNode parent) {
        super(main, title);
        this.main = main;
        this.parent = parent;
        TransitionState naming = new TransitionState(this, NAMING);
        TransitionState creating = new TransitionState(this, CREATING);
        JPanel panel = new JPanel(new MigLayout("", "[grow,fill]", ""));
        panel.add(nameField, "wrap");
        okButton.addActionListener(event -> {
            // A blank name is ignored, and once the naming step is left, further clicks do
            // nothing.
            if (current == NAMING && !nameField.getText().isBlank()) {
                naming.moveTo(creating);
            }
        });
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(event -> dispose());
        panel.add(okButton, "split 2, right");
        panel.add(cancelButton);
        setContentPane(panel);
        // Pressing Enter in the field acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(main);
    }

    /** Does the work of the step started: the folder is made in the creating one, and the dialog closes. */
    void applyState(byte state) {
        if (state == CREATING) {
            Project3 project = main.getController();
            // The name is trimmed. A null parent puts the folder at the top of the plan.
            project.addFolder(new FolderNode(project, nameField.getText().trim()), parent);
            dispose();
        }
    }

    /** The step is entered: it is the dialog's step now. */
    void onEnter(TransitionState step, byte next) {
        // The step handed in becomes current. The next argument is not used here.
        current = step.state;
    }

    /** The step is left: what it took can't be changed any more. */
    void onLeave(TransitionState step, byte last) {
        // Locking the field and button keeps the name from changing while the folder is made.
        nameField.setEditable(false);
        okButton.setEnabled(false);
    }
}
