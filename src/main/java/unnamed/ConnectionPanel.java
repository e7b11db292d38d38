/*
 * Builds a Swing panel for one connection, with a table of that connection's history entries and a
 * form in the date section. The form has a name field, a combo of the other connections in the
 * same parent entry, a default checkbox and a run button. When FeatureFlag.MY4D_EXTENDED is on, an
 * extended panel adds mode radio buttons, source-field and key-field combos, and a hidden preview
 * dialog. Every caption and MigLayout constraint is read from the static texts array, which the
 * class initializer fills before any instance exists. Listener classes receive this panel and work
 * through its package-private fields, so those fields are shared state.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ConnectionPanel extends BookingFrame implements KeyHandler, MouseListener {

    /**
     * Both section borders are set before buildUi runs, so they are in place when the inherited
     * layout code places the sections.
     */
    public ConnectionPanel(String title, MainFrame3 frame, Connection2 connection) {
        super(title, frame, connection);

        nameSection.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
                Color.DARK_GRAY, null), texts[13], TitledBorder.CENTER,
                TitledBorder.TOP, null, null));
        dateSection.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED, Color.DARK_GRAY, null), texts[55],
                TitledBorder.CENTER, TitledBorder.TOP, null, null));

        buildUi();
    }

    /**
     * Called from the first extended button, which exists only when the feature flag is on. It
     * turns on all six options of the edit dialog.
     */
    private void showFullDialog() {
        showDialog(true, true, true, true, true, true);
    }

    /**
     * Each call builds and shows a new EditDialog rather than reusing one. Its date section gets
     * its own border title, and its list section is left out.
     */
    final void showDialog(boolean showMode, boolean showMapping, boolean showSchema,
                          boolean showPreview, boolean showLocations, boolean showActions) {
        BookingFrame dialog = new EditDialog(this, texts[17], context, connection,
                showMode, showMapping, showSchema, showPreview, showLocations, showActions);
        dialog.dateSection.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED, Color.DARK_GRAY, null), texts[7],
                TitledBorder.CENTER, TitledBorder.TOP, null, null));

        // The list section is removed before buildUi, so the dialog is laid out without it.
        dialog.sectionsPanel.remove(dialog.listSection);
        dialog.buildUi();

        dialog.setVisible(true);
    }

    /**
     * Returns the live map, not a copy. It holds only what populateCombos has put in, so it is
     * empty until the date section is built.
     */
    @Override
    public HashMap<String, Connection2> getRecordMap() {
        return connections;
    }

    public HashMap<String, ItemEntry> getTablesByName() {
        return tablesByName;
    }

    /**
     * Delegates straight to dataSource; populateCombos checks dataSource for null, but this method
     * does not.
     */
    @Override
    public ArrayList<FolderNode> getItems() {
        return dataSource.getFolderNodes();
    }

    /**
     * The order matters here. mainPanel must exist before populateCombos adds labels to it.
     * extendedPanel must exist before buildExtendedControls fills it. populateCombos must run
     * before buildExtendedControls, which reads connectionCombo and the connections map.
     */
    @Override
    protected void buildDateSection() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new MigLayout("", texts[32], texts[56]));
        dateSection.add(mainPanel, texts[14]);

        extendedBox = new JCheckBox(texts[72]);
        dateSection.add(extendedBox, texts[1]);

        // extendedPanel is not added to any container in this method. Only the checkbox's
        // ExtendedToggleListener receives this panel, which holds extendedPanel.
        extendedPanel = new ExtrasPanel(this);

        extendedBox.addActionListener(new ExtendedToggleListener(this));
        extendedPanel.setLayout(new MigLayout("", texts[12], texts[58]));

        populateCombos();
        buildExtendedControls(true);
        addActionButton();
    }

    private void addActionButton() {
        JButton runButton = new JButton(texts[20]);
        runButton.addActionListener(new ActionButtonListener(this));
        dateSection.add(runButton, texts[71]);
    }

    /**
     * Collects the names of the sibling connections under entry and builds the combos and labels
     * of the main form. For example, with four child nodes, one of which is this panel's
     * connection, names gets three slots and count ends at 3.
     */
    private void populateCombos() {
        schemas = (dataSource != null) ? dataSource.getCommands() : null;
        // one slot less: this panel's own connection is left out
        names = (entry.getChildNodes().size() > 0) ? new String[entry.getChildNodes().size() - 1] : null;
        int count = 0;
        for (Node4 node : entry.getChildNodes()) {
            // The test uses identity (==), so only this exact connection object is skipped; every
            // other child is cast to Connection2.
            if (node == connection) continue;
            Connection2 other = (Connection2) node;
            other.getCommand();
            names[count] = other.getName();
            // Names are map keys, so a repeated name keeps only the last connection in the map,
            // while both copies stay in the names array.
            connections.put(other.getName(), other);
            ++count;
        }
        nameCombo = (names != null && names.length > 0) ? new JComboBox(names) : new JComboBox();

        JLabel nameLabel = new JLabel(texts[4]);
        mainPanel.add(nameLabel, texts[70]);
        nameField = new JTextField();
        nameField.setText("");
        nameField.setColumns(10);
        mainPanel.add(nameField, texts[38]);
        JLabel sourceLabel = new JLabel(texts[51]);
        mainPanel.add(sourceLabel, texts[66]);

        // A separate combo is built from the same names array. A JComboBox built from a non-empty
        // array selects its first item, and buildExtendedControls relies on that selection.
        connectionCombo = (names != null && names.length > 0) ? new JComboBox(names) : new JComboBox();
        connectionCombo.addActionListener(new SourceChangeListener(this));

        mainPanel.add(connectionCombo, texts[2]);
        // btnPanel is not added to any container here. It is handed to DefaultToggleListener along
        // with this panel.
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new MigLayout("", texts[12], texts[58]));
        JLabel modeLabel = new JLabel(texts[6]);
        mainPanel.add(modeLabel, texts[44]);
        // The default box starts checked.
        defaultBox = new JCheckBox(texts[35], true);
        mainPanel.add(defaultBox, texts[19]);
        defaultBox.addActionListener(new DefaultToggleListener(this, btnPanel));
        JButton dialogBtn1 = new JButton(texts[47]);
        dialogBtn1.addActionListener(new PanelButtonListener(this));
        btnPanel.add(dialogBtn1, texts[38]);
        JButton dialogBtn2 = new JButton(texts[8]);
        dialogBtn2.addActionListener(new PanelSecondButtonListener(this));
        btnPanel.add(dialogBtn2, texts[64]);
    }

    /**
     * Every control except schemaCombo, exportButton and previewDialog takes its enabled state
     * from the parameter; the only call passes true. toggleBox is always assigned, even when the
     * flag is off, so the field is never left null by this method.
     */
    private void buildExtendedControls(boolean enabled) {
        toggleBox = new JCheckBox(texts[62]);
        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            JLabel extraLabel = new JLabel(texts[50]);
            extraLabel.setEnabled(enabled);
            extendedPanel.add(extraLabel, texts[45]);
            JButton extraBtn1 = new JButton(texts[40]);
            extraBtn1.addActionListener(event -> ConnectionPanel.this.showFullDialog());
            extraBtn1.setEnabled(enabled);
            extendedPanel.add(extraBtn1, texts[53]);
            // The first radio starts selected, and the ButtonGroup further down makes the two
            // radios exclusive.
            JRadioButton extraRadio1 = new JRadioButton(texts[54]);
            extraRadio1.setMnemonic(KeyEvent.VK_B);
            extraRadio1.setActionCommand(texts[0]);
            extraRadio1.setSelected(true);
            extraRadio1.addActionListener(new ModeRadioListener(this));
            extraRadio1.setEnabled(enabled);
            extendedPanel.add(extraRadio1, texts[42]);
            secondRadio = new JRadioButton(texts[60]);
            secondRadio.setMnemonic(KeyEvent.VK_C);
            secondRadio.setActionCommand(texts[21]);
            secondRadio.addActionListener(new RadioToggleListener(this));
            secondRadio.setEnabled(enabled);
            extendedPanel.add(secondRadio, texts[31]);
            ButtonGroup extraGroup = new ButtonGroup();
            extraGroup.add(extraRadio1);
            extraGroup.add(secondRadio);
            // The schema combo starts with one fixed entry and stays disabled here.
            String[] schemaNames = new String[]{texts[9]};
            schemaCombo = (schemaNames != null && schemaNames.length > 0) ? new JComboBox(schemaNames) : new JComboBox();
            schemaCombo.setEnabled(false);
            schemaCombo.addActionListener(new EmptyActionListener(this));
            extendedPanel.add(schemaCombo, texts[68]);
            // Unlike showDialog, this dialog is built once, kept in previewDialog and left hidden.
            previewDialog = new SummaryDialog(this, texts[3], context, connection);
            previewDialog.dateSection.setBorder(new TitledBorder(new EtchedBorder(
                    EtchedBorder.LOWERED, Color.DARK_GRAY, null), texts[69],
                    TitledBorder.CENTER, TitledBorder.TOP, null, null));
            previewDialog.sectionsPanel.remove(previewDialog.listSection);
            previewDialog.buildUi();
            previewDialog.setVisible(false);
            // The export button starts disabled; its ShowDialogListener receives this panel.
            exportButton = new JButton(texts[46]);
            exportButton.setEnabled(false);
            exportButton.addActionListener(new ShowDialogListener(this));
            extendedPanel.add(exportButton, texts[22]);
            toggleBox = new JCheckBox(texts[59]);
            toggleBox.addActionListener(new CheckboxToggleListener2(this));
            toggleBox.setEnabled(enabled);
            extendedPanel.add(toggleBox, texts[73]);
            // The last setEnabled call wins, so with enabled true the label is enabled but still
            // invisible. The same pattern repeats for the field combo, buttons and hint label
            // below.
            statusLabel = new JLabel(texts[39]);
            statusLabel.setVisible(false);
            statusLabel.setEnabled(false);
            statusLabel.setEnabled(enabled);
            extendedPanel.add(statusLabel, texts[41]);
            // Source fields come from this connection's command. If metadataOf returns null,
            // fieldNames stays null and fieldCombo is built empty. fieldsByName maps each field
            // name to its Field.
            Attachment readCmd = connection.getCommand();
            Constrainable srcMd = TimeUtil.metadataOf(readCmd);
            List<Field> srcFields = srcMd != null ? srcMd.getFields() : null;
            String[] fieldNames = null;
            if (srcFields != null) {
                fieldNames = new String[srcFields.size()];
                for (int i = 0; i < srcFields.size(); ++i) {
                    Field fld = srcFields.get(i);
                    fieldNames[i] = fld.getName();
                    fieldsByName.put(fld.getName(), fld);
                }
            }
            fieldCombo = fieldNames != null && fieldNames.length > 0 ? new JComboBox(fieldNames) : new JComboBox();
            fieldCombo.setVisible(false);
            fieldCombo.setEnabled(false);
            fieldCombo.setEnabled(enabled);
            extendedPanel.add(fieldCombo, texts[10]);
            applyButton = new JButton(texts[67]);
            applyButton.addActionListener(new ConfirmActionListener(this));
            applyButton.setVisible(false);
            applyButton.setEnabled(false);
            applyButton.setEnabled(enabled);
            extendedPanel.add(applyButton, texts[16]);
            hintLabel = new JLabel(texts[28]);
            hintLabel.setVisible(false);
            hintLabel.setEnabled(false);
            hintLabel.setEnabled(enabled);
            extendedPanel.add(hintLabel, texts[36]);
            Attachment writeCmd = null;
            // Target fields come from whichever connection connectionCombo shows at build time. If
            // the combo is empty, the selected item is null, HashMap.get(null) finds nothing, and
            // keyCombo ends up empty.
            String selectedName = (String) connectionCombo.getSelectedItem();
            Connection2 selectedConn = connections.get(selectedName);
            if (selectedConn != null) {
                writeCmd = selectedConn.getCommand();
            }
            Constrainable destMd = null;
            if (writeCmd != null) {
                destMd = TimeUtil.metadataOf(writeCmd);
            }
            List<Field> destFields = destMd != null ? destMd.getFields() : null;
            String[] writeFieldNames = null;
            if (destFields != null) {
                writeFieldNames = new String[destFields.size()];
                for (int i = 0; i < destFields.size(); ++i) {
                    Field fld = destFields.get(i);
                    writeFieldNames[i] = fld.getName();
                    keysByName.put(fld.getName(), fld);
                }
            }
            keyCombo = writeFieldNames != null && writeFieldNames.length > 0 ? new JComboBox(writeFieldNames) : new JComboBox();
            keyCombo.setVisible(false);
            keyCombo.setEnabled(false);
            keyCombo.setEnabled(enabled);
            extendedPanel.add(keyCombo, texts[11]);
            // The reset button starts hidden and disabled, then takes the enabled parameter like
            // the other controls.
            resetButton = new JButton(texts[65]);
            resetButton.setVisible(false);
            resetButton.setEnabled(false);
            resetButton.addActionListener(new ComboSelectionListener(this));
            resetButton.setEnabled(enabled);
            extendedPanel.add(resetButton, texts[43]);
        }
    }

    /**
     * There are nine column headers, matching the nine-slot rows that fillTableRows builds.
     */
    @Override
    protected Object[] getColumnNames() {
        return new Object[]{texts[63], texts[37],
                texts[23], texts[48],
                texts[49], texts[33],
                texts[30], texts[57],
                texts[18]};
    }

    /**
     * Adds one row per history entry, in list order. Columns 3 to 5 hold fixed texts, and a
     * missing target shows as an empty string.
     */
    @Override
    protected void fillTableRows() {
        if (connection.getHistoryEntries().size() > 0) {
            for (HistoryEntry entry : connection.getHistoryEntries()) {
                Object[] row = new Object[9];
                row[0] = entry.getId();
                row[1] = entry.getDescription();
                row[2] = entry.getTarget() != null ? entry.getTarget().getName() : "";
                row[3] = texts[52];
                row[4] = texts[27];
                row[5] = texts[27];
                row[6] = TimeUtil.format(entry.getTime());
                // new Date(long) reads the start and end times as epoch milliseconds; each column
                // has its own format pattern from texts.
                row[7] = DateFormatter.format(new Date(entry.getStartTime()), texts[24]);
                row[8] = DateFormatter.format(new Date(entry.getEndTime()), texts[34]);
                tableModel.addRow(row);
            }
        }
    }

    @Override
    protected void addTableListeners() {
        table.addMouseListener(new TableMouseListener(this));
    }

    /**
     * Places two buttons in buttonPanel, each with its own listener bound to this panel.
     */
    @Override
    protected void buildActionButtons() {
        JButton btn1 = new JButton(texts[25]);
        btn1.addActionListener(new FirstButtonListener(this));
        buttonPanel.setLayout(new MigLayout("", texts[29], texts[5]));
        buttonPanel.add(btn1, texts[15]);
        JButton btn2 = new JButton(texts[26]);
        btn2.addActionListener(new SecondButtonListener(this));
        buttonPanel.add(btn2, texts[61]);
    }

    /**
     * invokeLater runs AppStarter3 later on the event dispatch thread, where Swing components are
     * meant to be built.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppStarter3());
    }

    /**
     * Maps connection names to connections. It is filled by populateCombos and read by
     * getRecordMap and buildExtendedControls.
     */
    HashMap<String, Connection2> connections = new HashMap<>();
    private HashMap<String, ItemEntry> tablesByName = new HashMap<>();
    FieldGroup sourceHolder = null;
    FieldGroup targetHolder = null;
    private ArrayList<Attachment> schemas;
    JComboBox connectionCombo;
    JComboBox nameCombo = null;
    private JTextField searchField;
    private JComboBox typeCombo;
    private JComboBox modeCombo;
    JTextField nameField;
    private String[] names;
    JComboBox fieldCombo;
    JComboBox keyCombo;
    /**
     * These are filled by buildExtendedControls with source fields and target fields keyed by
     * field name.
     */
    HashMap<String, Field> fieldsByName = new HashMap<>();
    HashMap<String, Field> keysByName = new HashMap<>();
    JComboBox leftCombo;
    JComboBox rightCombo;
    Section hostPanel;
    Section leftPanel;
    Section rightPanel;
    Section topPanel;
    Section bottomPanel;
    Section centerPanel;
    JButton exportButton = null;
    JComboBox schemaCombo = null;
    FieldGroup previewHolder = null;
    FieldGroup resultHolder = null;
    private BookingFrame previewPanel = null;
    JTextField pathField = null;
    JCheckBox flagBox;
    JButton applyButton;
    JButton resetButton;
    JLabel statusLabel;
    JLabel hintLabel;
    JCheckBox toggleBox;
    JRadioButton secondRadio = null;
    JPanel mainPanel;
    private JCheckBox extendedBox;
    JPanel extendedPanel;
    BookingFrame previewDialog;
    JCheckBox defaultBox;

    /**
     * Holds 74 entries, indexed 0 to 73. The static initializer fixes the index of each text by
     * its decoding order.
     */
    private static final String[] texts;

    // Decodes the UI text table from two length-prefixed, XOR-masked blocks
    static {
        // Entries are stored in decoding order, so count doubles as the next index.
        String[] decoded = new String[74];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 6;
        // offset starts at -1 so the increment at the top of the loop lands on 0 for the first
        // chunk, whose length is preset to 6.
        int offset = -1;
        int key = 88;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over each chunk's character index. For example,
                // index 8 gives 8 % 7 = 1, so mask 39 is used, and with key 88 the character is
                // XORed with 88 ^ 39 = 127.
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each entry is interned, so equal texts share one String instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // After a chunk, the character at offset gives the next chunk's length, and the
            // increment at the top of the loop skips past that length character.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The loop ends only after the second block is used up.
            if (lastBlock) {
                break;
            }
            // switch over to the second block
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            // The second block's first chunk has a preset length of 19 and uses key 119.
            chunkLength = 19;
            offset = -1;
            key = 119;
        }
        // texts is assigned once, after both blocks are decoded.
        texts = decoded;
    }
}
