/*
 * Builds a dialog that edits a connection's name, command item and target item, with the items
 * taken from the project's scene objects. Each box lists an empty entry and then the item titles
 * in list order, so a box index is one more than the item's index. OK writes the fields back,
 * records the connection as changed, tells the project and closes the dialog; Cancel just closes
 * it.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/** The dialog that changes a connection: its name, and the items of the scene that it joins. */
class EditItemDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    EditItemDialog(String title, MainFrame3 main, Connection2 connection) {
        super(main, title);
        Project3 project = main.getController();
        // The same list fills both boxes and turns the chosen indexes back into items, so both
        // methods must use it unchanged.
        ArrayList<Attachment> items = project.getSceneObjects();
        JTextField nameField = new JTextField(connection.getName(), 20);
        JComboBox<String> commandBox = itemBox(items, connection.getCommand());
        JComboBox<String> targetBox = itemBox(items, connection.getTarget());
        JPanel panel = new JPanel(new MigLayout("", "[][grow,fill]", ""));
        panel.add(new JLabel(Messages.get("Name")));
        panel.add(nameField, "wrap");
        panel.add(new JLabel(Messages.get("Command")));
        panel.add(commandBox, "wrap");
        panel.add(new JLabel(Messages.get("Target")));
        panel.add(targetBox, "wrap");
        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(event -> {
            // The name is stored trimmed of surrounding spaces.
            connection.setName(nameField.getText().trim());
            connection.setCommand(itemAt(items, commandBox));
            connection.setTarget(itemAt(items, targetBox));
            // The connection is added to the changed items only once, however many times it is
            // edited.
            if (!project.getChangedItems().contains(connection)) {
                project.getChangedItems().add(connection);
            }
            // Listeners are told of the change only after the connection's fields and the changed
            // list are updated.
            project.fireChanged();
            dispose();
        });
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(event -> dispose());
        panel.add(okButton, "span, split 2, right");
        panel.add(cancelButton);
        setContentPane(panel);
        setLocationRelativeTo(main);
    }

    /** A box of the titles of none and the items, with the item chosen. */
    private static JComboBox<String> itemBox(ArrayList<Attachment> items, Attachment chosen) {
        JComboBox<String> box = new JComboBox<>();
        // Index 0 means no item, so an empty command or target can be chosen.
        box.addItem("");
        items.forEach(item -> box.addItem(item.getTitle()));
        // indexOf gives -1 for a null or unlisted item, which selects the empty entry at index 0;
        // an item at list index 2 is selected at box index 3.
        box.setSelectedIndex(items.indexOf(chosen) + 1);
        return box;
    }

    /** The item chosen in the box, or null for none. */
    private static Attachment itemAt(ArrayList<Attachment> items, JComboBox<String> box) {
        // Selecting by index rather than by title keeps items with the same title apart.
        int index = box.getSelectedIndex() - 1;
        return index < 0 ? null : items.get(index);
    }
}
