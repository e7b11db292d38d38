/*
 * Builds a dialog of label rows for a connection, each row a translated key and its value, with an
 * OK button that disposes it.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/** The dialog that shows what a connection is: its name, folder, the items it joins, its bookings and history. */
class PropertiesDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    PropertiesDialog(String title, MainFrame3 main, Connection2 connection) {
        super(main, title);
        // The first column holds keys and the second grows with the values. addRow ends each row
        // with wrap.
        JPanel panel = new JPanel(new MigLayout("", "[][grow]", ""));
        addRow(panel, "Name", connection.getName());
        // Only a FolderNode folder gives a path; any other folder shows blank.
        addRow(panel, "Folder", connection.getFolder() instanceof FolderNode folder ? folder.getPath() : "");
        addRow(panel, "Command", connection.getCommand() == null ? "" : connection.getCommand().getTitle());
        addRow(panel, "Target", connection.getTarget() == null ? "" : connection.getTarget().getTitle());
        // Bookings and history are shown as counts, not as their contents.
        addRow(panel, "Bookings", connection.getBookings().size());
        addRow(panel, "History", connection.getHistoryEntries().size());
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(event -> dispose());
        // span, right puts OK on a full-width row of its own, aligned right.
        panel.add(okButton, "span, right");
        setContentPane(panel);
        setLocationRelativeTo(main);
    }

    private static void addRow(JPanel panel, String key, Object value) {
        panel.add(new JLabel(Messages.get(key)));
        panel.add(new JLabel(value == null ? "" : value.toString()), "wrap");
    }
}
