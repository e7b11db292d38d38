/*
 * On each action, reads the source connection chosen in the panel and looks up its command's
 * metadata. It then refills the panel's key box and its name-to-field map from that metadata's
 * fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** Lists the fields of the connection chosen as a connection panel's source in the panel's box of keys. */
class SourceChangeListener implements ActionListener {

    private final ConnectionPanel panel;

    SourceChangeListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Panels without a key box are left alone.
        if (panel.keyCombo == null) {
            return;
        }
        Connection2 source = panel.connections.get((String) panel.connectionCombo.getSelectedItem());
        // A name not in the map, a connection without a command, or missing metadata all lead to
        // an empty list of fields.
        Constrainable item = source == null || source.getCommand() == null ? null : TimeUtil.metadataOf(source.getCommand());
        List<Field> fields = item == null ? List.of() : item.getFields();
        // The map is cleared first so that no field of an earlier source remains. If two fields
        // share a name, the box lists both and the map keeps the later one.
        panel.keysByName.clear();
        DefaultComboBoxModel<String> names = new DefaultComboBoxModel<>();
        for (Field field : fields) {
            names.addElement(field.getName());
            panel.keysByName.put(field.getName(), field);
        }
        // A new model replaces the old list as a whole.
        panel.keyCombo.setModel(names);
    }
}
