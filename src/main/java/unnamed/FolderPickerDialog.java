/*
 * A dialog that shows a FolderTreeModel in a tree table, with the root hidden and every row
 * expanded, above a button that closes the dialog. execute runs a change and then repaints the
 * tree, so a change made through it shows without any model event being fired.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog whose tree picks items: the changes that its rows ask for are made through it, and the tree shows them. */
public class FolderPickerDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JXTreeTable tree;

    public FolderPickerDialog(JFrame owner, FolderTreeModel model, String title) {
        super(owner, title);
        tree = new JXTreeTable(model);
        // The root is hidden, so its children appear as the top rows.
        tree.setRootVisible(false);
        // Expanded before pack, so the dialog is sized for the fully opened tree.
        tree.expandAll();
        // The label is the look and feel's OK text, so it matches the platform's option panes.
        JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(event -> dispose());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public JXTreeTable getTree() {
        return tree;
    }

    /** Makes the change, then shows the tree as it is now. */
    public void execute(Runnable change) {
        change.run();
        // Only a repaint, with no structure event, so a change that adds or removes rows may not
        // show until the tree is rebuilt.
        tree.repaint();
    }
}
