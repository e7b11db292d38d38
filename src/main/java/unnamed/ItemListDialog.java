/*
 * Builds a modal dialog that lists each key with the value the licence holds for it, in a
 * read-only table with one close button.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/** Shows what the licence grants for each of the keys: the conversions left, or none. */
class ItemListDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** @param licence the session's licence, or null where it has none */
    ItemListDialog(Frame owner, AppInfo2 licence, String[] keys) {
        super(owner, true);
        DefaultTableModel model = new DefaultTableModel(0, 2);
        for (String key : keys) {
            // Without a licence no entry is looked up, so every key shows "-".
            LicenseEntry entry = licence == null ? null : licence.e(key);
            model.addRow(new Object[] {key, entry == null ? "-" : String.valueOf(entry.d())});
        }
        JTable table = new JTable(model);
        // Disabling the table stops its cells from being edited or selected.
        table.setEnabled(false);
        // The button's text is the look and feel's OK text.
        JButton closeButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        closeButton.addActionListener(event -> dispose());
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }
}
