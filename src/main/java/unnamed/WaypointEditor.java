package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import math.Vector3;
import net.miginfocom.swing.MigLayout;

public class WaypointEditor extends JFrame implements KeyHandler, MouseListener {
    private JPanel contentPanel;
    private JTextField textField;
    JTable table;
    private Project3 project = null;
    DefaultTableModel tableModel;
    ItemEntry route = null;
    HashMap<String, Integer> fields;
    private static final String[] strings;

    public static void main(String[] args) {
        EventQueue.invokeLater(new Launcher2());
    }

    public Project3 getProject() {
        return project;
    }

    public void setProject(Project3 project) {
        this.project = project;
    }

    public ArrayList<ItemEntry> getRoutes() {
        return project.listRoutes();
    }

    public WaypointEditor(Project3 project, ItemEntry route) {

        final String dummy = WaypointFrame.getSharedName();
        JButton recordButton;
        this.fields = new HashMap<String, Integer>();

        this.project = project;
        this.route = route;

        setAlwaysOnTop(true);

        // create a new route when none was passed in
        if (this.route == null) {
            String routeName = "";
            if (getRoutes() != null) {
                routeName = strings[26] + (getRoutes().size() + 1);
            } else {
                routeName = strings[26] + 1;
            }

            this.route = new ItemEntry(project, (getRoutes() != null ? getRoutes().size() + 1 : 1), routeName);
        }
        setTitle( ( (route == null) ? strings[63] : strings[85] ) + strings[1]);

        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(500, 700));

        this.contentPanel = new JPanel();
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(this.contentPanel);
        this.contentPanel.setLayout(new MigLayout("", strings[56], strings[62]));

        this.addWindowFocusListener(new FocusRefresher(this, project));

        if (this.project != null) {
            this.project.reload();
        }

        JPanel waypointDetailsPanel = new JPanel();
        waypointDetailsPanel.setLayout(new MigLayout("", strings[83], strings[52]));

        TitledBorder detailsBorder = new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings[22],
                TitledBorder.CENTER, TitledBorder.TOP, null, null);
        waypointDetailsPanel.setBorder(detailsBorder);

        JPanel waypointEditPanel = new JPanel();
        waypointEditPanel.setLayout(new MigLayout("", strings[83], strings[7]));

        TitledBorder editBorder = new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings[75],
                TitledBorder.CENTER, TitledBorder.TOP, null, null);
        waypointEditPanel.setBorder(editBorder);

        this.contentPanel.add(waypointDetailsPanel, strings[79]);
        this.contentPanel.add(waypointEditPanel, strings[78]);

        JLabel label_13 = new JLabel(strings[82]);
        waypointDetailsPanel.add(label_13, strings[59]);

        JTextField routeNameTextField = new JTextField();
        routeNameTextField.setText(this.route.getName());
        routeNameTextField.setColumns(10);
        waypointDetailsPanel.add(routeNameTextField, strings[89]);

        JLabel label_8 = new JLabel(strings[90]);
        waypointEditPanel.add(label_8, strings[59]);

        JTextField waypointXTextField = new JTextField();

        waypointXTextField.setText("");
        waypointXTextField.setColumns(10);
        waypointEditPanel.add(waypointXTextField, strings[77]);

        JTextField waypointYTextField = new JTextField();
        waypointYTextField.setText("");
        waypointYTextField.setColumns(10);
        waypointEditPanel.add(waypointYTextField, strings[64]);

        JTextField waypointZTextField = new JTextField();
        waypointZTextField.setText("");
        waypointZTextField.setColumns(10);
        waypointEditPanel.add(waypointZTextField, strings[44]);

        JLabel label_11 = new JLabel(strings[27]);
        waypointEditPanel.add(label_11, strings[53]);

        JTextField angleTextField = new JTextField();
        angleTextField.setText("");
        angleTextField.setColumns(10);
        waypointEditPanel.add(angleTextField, strings[14]);

        String[] types = { "", "", "" };
        JComboBox waypointTypeComboBox = new JComboBox(types);
        waypointEditPanel.add(waypointTypeComboBox, strings[2]);

        JLabel label_12 = new JLabel(strings[60]);
        waypointEditPanel.add(label_12, strings[9]);

        JTextField durationTextField = new JTextField();
        durationTextField.setText("");
        durationTextField.setColumns(10);
        waypointEditPanel.add(durationTextField, strings[68]);

        JComboBox<DurationUnit> durationUnitComboBox = new JComboBox<DurationUnit>(DurationUnit.values());
        durationUnitComboBox.setSelectedItem(DurationUnit.SECONDS);
        waypointEditPanel.add(durationUnitComboBox, strings[12]);

        JLabel label_14 = new JLabel(strings[36]);
        waypointEditPanel.add(label_14, strings[0]);

        JTextField waypointNoteTextField = new JTextField();
        waypointNoteTextField.setText("");
        waypointNoteTextField.setColumns(10);
        waypointEditPanel.add(waypointNoteTextField, strings[31]);

        JButton waypointAddButton = new JButton(strings[3]);
        waypointAddButton.addActionListener(event -> {
            try {

                int newIndex = this.tableModel.getRowCount() + 1;

                double x = Double.parseDouble(waypointXTextField.getText());
                double y = Double.parseDouble(waypointYTextField.getText());
                double z = Double.parseDouble(waypointZTextField.getText());

                Vector3 position = Geometry.toStored(x, y,
                        z);

                double angleFactor = Double
                        .parseDouble(angleTextField.getText());
                float angle = (float) (angleFactor * Math.PI / 180);

                String waypointType = (String) waypointTypeComboBox
                        .getSelectedItem();

                double durationValue = Double
                        .parseDouble(durationTextField.getText());
                DurationUnit durationUnit = (DurationUnit) durationUnitComboBox
                        .getSelectedItem();
                long duration = (long) DurationUnit.toSeconds(Double.valueOf(durationValue),
                        durationUnit);

                String note = waypointNoteTextField.getText();

                Waypoint waypoint = new Waypoint(
                        newIndex,
                        this.route,
                        (float) position.x,
                        (float) position.y,
                        (float) position.z,
                        angle,
                        waypointType,
                        duration,
                        note);

                this.route.addWaypoint(waypoint);

                Object[] rowData = { newIndex, x, y, z, angleFactor, waypointType,
                        TimeUtil.format(duration), note };

                tableModel.addRow(rowData);

                // clear input fields
                waypointXTextField.setText("");
                waypointYTextField.setText("");
                waypointZTextField.setText("");
                angleTextField.setText("");
                waypointTypeComboBox.setSelectedItem("");
                durationTextField.setText("");
                durationUnitComboBox.setSelectedItem(DurationUnit.SECONDS);
                waypointNoteTextField.setText("");
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), null, JOptionPane.WARNING_MESSAGE);
            }
        });
        waypointEditPanel.add(waypointAddButton, strings[34]);

        JSeparator separator = new JSeparator();
        waypointEditPanel.add(separator, strings[49]);

        JSeparator separator_2 = new JSeparator();
        waypointEditPanel.add(separator_2, strings[16]);

        JPanel routeWaypointsPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();

        routeWaypointsPanel.setLayout(new MigLayout("", strings[83], strings[7]));

        TitledBorder waypointsBorder = new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings[33],
                TitledBorder.CENTER, TitledBorder.TOP, null, null);
        routeWaypointsPanel.setBorder(waypointsBorder);
        routeWaypointsPanel.add(scrollPane, strings[32]);
        this.contentPanel.add(routeWaypointsPanel, strings[20]);

        // add table columns
        Object[] columnNames = { strings[73], strings[23], strings[57],
                strings[15], strings[10], strings[29], strings[13], strings[69] };

        if (dummy != null) {
            SessionState.store(SessionState.current());
        }

        // add columns to hashmap
        for (int f = 0; f < columnNames.length; f++) {
            this.fields.put(columnNames[f].toString(), Integer.valueOf(f));
        }

        this.tableModel = new WaypointTableModel(this, null, columnNames);

        if (this.route.getWaypoints().size() > 0) {
            // add the route's existing waypoints as rows
            for (Waypoint waypoint : this.route.getWaypoints()) {

                Vector3 display = Geometry
                        .toDisplay(waypoint.getPosition().x, waypoint.getPosition().y,
                                waypoint.getPosition().z);

                String waypointType = waypoint.getType();

                double angle = waypoint.getAngle();

                Object[] register = { waypoint.getIndex(), display.x, display.y, display.z,
                        angle * 180.0 / Math.PI, waypointType, TimeUtil.format(waypoint.getDuration()),
                        waypoint.getNote() };

                this.tableModel.addRow(register);
            }
        }

        this.table = new WaypointTable(this, this.tableModel);

        scrollPane.setViewportView(this.table);
        this.table.addMouseListener(new RecordTableListener(this));

        JPanel buttonPanel = new JPanel();

        this.contentPanel.add(buttonPanel, strings[47]);

        JButton routeOkButton = new JButton((route == null) ? strings[40] : strings[67]);

        routeOkButton.addActionListener(event -> {
                String routeNotLoaded = WaypointFrame.getSharedName();

                if (this.route.getWaypoints().size() == 0) {
                    int confirmed = JOptionPane.showConfirmDialog(
                            this,
                            strings[28]
                                    + ((route == null) ? strings[8]
                                    : strings[76])
                                    + strings[84],
                            ((route == null) ? strings[70]
                                    : strings[58])
                                    + strings[37],
                            JOptionPane.YES_NO_OPTION);

                    if (confirmed == JOptionPane.NO_OPTION) {
                        return;
                    }
                }

                this.route.setName(routeNameTextField.getText());

                this.route.commit();

                if (route == null) {
                    if (getRoutes() != null) {
                        project.addRoute(this.route);
                        if (!(routeNotLoaded == null)) {
                            this.project.saveRoute(this.route);
                        }
                    }
                } else {
                    this.project.saveRoute(this.route);
                }

                this.setVisible(false);
        });
        buttonPanel.setLayout(new MigLayout("", strings[19], strings[50]));

        buttonPanel.add(routeOkButton, strings[81]);

        JButton routeCancelButton = new JButton(strings[80]);
        routeCancelButton.addActionListener(event -> this.setVisible(false));
        buttonPanel.add(routeCancelButton, strings[25]);

        recordButton = ButtonFactory.create(null, strings[11],
                strings[11], strings[11],
                strings[11], strings[51], null,
                new TextHandler(this, ""),
                new Messages(null, buildDescription()), 32);

        recordButton.setSelected(false);
        buttonPanel.add(recordButton, strings[86]);
    }

    public String buildDescription() {
        String optionsText = strings[17];
        String routePanelTitle = strings[55];

        StringBuilder buf = new StringBuilder(routePanelTitle).append(strings[87]);

        if (!(optionsText == null)) {
            buf.append(strings[24]).append(optionsText).append(strings[18]);
        }

        buf.append(strings[72]);
        buf.append(strings[5]);
        buf.append(strings[54]);
        buf.append(strings[71]);
        buf.append(strings[38]);
        buf.append(strings[48]);
        buf.append(strings[4]);
        buf.append(strings[88]);
        buf.append(strings[45]);
        buf.append(strings[39]);
        buf.append(strings[6]);
        buf.append(strings[66]);
        buf.append(strings[88]);
        buf.append(strings[74]);
        buf.append(strings[42]);
        buf.append(strings[30]);
        buf.append(strings[41]);
        buf.append(strings[21]);
        buf.append(strings[65]);
        buf.append(strings[61]);
        buf.append(strings[35]);
        buf.append(strings[88]);
        buf.append(strings[46]);
        buf.append(strings[43]);

        return buf.toString();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        int pick = (event.getKeyCode());

        switch (pick) {
            case KeyEvent.VK_CONTROL:
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    static {
        // decode the string table from two blobs of length-prefixed, XOR-masked chunks
        String[] decoded = new String[91];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = '\u000e';
        int position = -1;
        int blobKey = 91;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u000e';
            position = -1;
            blobKey = 60;
            secondBlob = true;
        }
        strings = decoded;
    }
}
