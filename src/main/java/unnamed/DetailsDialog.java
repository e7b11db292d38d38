/*
 * Builds a non-modal dialog in its constructor. The folder's path goes at the top, a list of its
 * child nodes in the middle and an OK button that disposes the dialog at the bottom. The dialog is
 * registered with the project before it is shown.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/** The dialog that shows a folder of a project's plan: its path and the nodes in it. It shows itself when made. */
class DetailsDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    DetailsDialog(Project3 project, FolderNode folder) {
        // The null is cast to JFrame so the call picks the Frame-owner constructor; without a
        // window manager the dialog has no owner.
        super(project.getWindowManager() != null ? project.getWindowManager().getFrame() : (JFrame) null,
                folder.getName());
        getContentPane().add(new JLabel(folder.getPath()), BorderLayout.NORTH);
        // The children are copied into an array once, so nodes added to the folder later don't
        // appear in the open dialog.
        getContentPane().add(new JScrollPane(new JList<>(folder.getChildren().toArray(new Node4[0]))),
                BorderLayout.CENTER);
        // Uses the look and feel's own OK text, so the button matches the standard option panes.
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(event -> dispose());
        getContentPane().add(okButton, BorderLayout.SOUTH);
        pack();
        // Registered before it is shown; JDialog is non-modal by default, so the constructor
        // returns as soon as the dialog is visible.
        project.addDialog(this);
        setVisible(true);
    }
}
