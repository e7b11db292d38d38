/*
 * Handles the connection panel's add button by reading the panel's fields directly. It builds a
 * HistoryEntry, appends it to the connection's history, and mirrors it as a new row in the panel's
 * table model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * Adds an entry to the history of a connection panel's connection: its text from the name field, the connection chosen
 * as its source, and the span of the panel's time dialogs; the panel's table shows it.
 */
class ActionButtonListener implements ActionListener {

    private final ConnectionPanel panel;

    ActionButtonListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Connection2 connection = panel.connection;
        // The combo's selected name is looked up in the panel's map, so a name with no entry gives
        // a null source.
        Connection2 source = panel.connections.get((String) panel.connectionCombo.getSelectedItem());
        // Both dialogs must hold a date, otherwise getTime fails before any entry is added.
        long start = panel.startDialog.getDate().getTime();
        long end = panel.endDialog.getDate().getTime();
        // The ID is the history's size plus one, as a string: with three entries the new one is
        // "4". The entry's time is the connection calendar's current value.
        HistoryEntry entry = new HistoryEntry(connection.getHistoryEntries().size() + 1 + "", panel.nameField.getText(),
                source, connection.getCalendar().getTimeInMillis(), start, end);
        connection.getHistoryEntries().add(entry);
        // Column order is ID, description, source name, three blank columns, time, start and end;
        // a missing source shows as an empty string.
        panel.tableModel.addRow(new Object[] {entry.getId(), entry.getDescription(),
                source != null ? source.getName() : "", "", "", "", TimeUtil.format(entry.getTime()),
                DateFormatter2.format(new Date(start)), DateFormatter2.format(new Date(end))});
    }
}
