package unnamed;

import benchmark.ClContext;

import com.jogamp.opencl.CLDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SimulationSettingsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    ClContext projectSession;
    AppSettings appSettings;
    CollisionController collisionController;

    private static final String[] STRINGS;

    // Decodes the string table from its encoded blocks.
    static {
        String[] strings = new String[48];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u001f';
        int pos = -1;
        int key = 62;
        boolean lastBlock = false;

        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();

            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);

            strings[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) break;

            data = "";
            dataLength = data.length();
            partLength = '\u0004';
            pos = -1;
            key = 24;
            lastBlock = true;
        }
        STRINGS = strings;
    }

    public SimulationSettingsPanel() {
        setLayout(new MigLayout(STRINGS[8], STRINGS[39], STRINGS[2]));
        appSettings = AppSettings.getInstance();
        projectSession = ClContext.getInstance();
        collisionController = CollisionController.getInstance();

        populateDeviceBox();
        buildDemoPanel();
        buildCollisionPanel();
    }

    private transient List<CLDevice> devices;

    private void populateDeviceBox() {
        int[] flags = PreferencesDialog.getDebugFlags();

        devices = projectSession.hasDevices() ? projectSession.getDevices() : new ArrayList<>();
        Vector<String> deviceNames = new Vector<>();
        int defaultIndex = -1;

        for (int i = 0; i < devices.size(); i++) {
            deviceNames.add(devices.get(i).getName());
            if (devices.get(i) == projectSession.getActiveDevice()) defaultIndex = i;
        }


        JPanel selectPanel = new JPanel();
        selectPanel.setBorder(new TitledBorder(null, STRINGS[12], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        selectPanel.setLayout(new MigLayout("", STRINGS[45], STRINGS[2]));
        add(selectPanel, STRINGS[38]);
        selectPanel.add(new JLabel(Messages.get(STRINGS[17]) + ""), STRINGS[42]);
        JComboBox deviceBox = new JComboBox(deviceNames);
        selectPanel.add(deviceBox, STRINGS[11]);
        deviceBox.setSelectedIndex(defaultIndex);
        deviceBox.addActionListener(e -> {
            int[] eventFlags = PreferencesDialog.getDebugFlags();
            if (!projectSession.hasDevices()) return;

            int deviceIdx = deviceBox.getSelectedIndex();
            if (deviceIdx < 0 || deviceIdx >= devices.size()) return;

            AppContext ctx = AppContext.getInstance();
            if (projectSession.selectDevice(devices.get(deviceIdx))) {
                ctx.getProject().getActive().refresh();
                return;
            }
            JOptionPane.showMessageDialog(ctx.getFrame(), STRINGS[9], STRINGS[13], JOptionPane.WARNING_MESSAGE);
        });

        if (devices.isEmpty()) ComponentUtil.setEnabledAll(selectPanel, false);
    }

    private void buildDemoPanel() {
        JPanel demoPanel = new JPanel();
        demoPanel.setBorder(new TitledBorder(null, Messages.get(STRINGS[15]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(demoPanel, STRINGS[14]);
        demoPanel.setLayout(new MigLayout("", STRINGS[0], STRINGS[10]));


        demoPanel.add(new JLabel(Messages.get(STRINGS[16]) + ""), STRINGS[7]);
        JButton patchDemoBtn = new JButton(Messages.get(STRINGS[22]) + STRINGS[1]);
        demoPanel.add(patchDemoBtn, STRINGS[29]);
        patchDemoBtn.addActionListener(
                e -> SettingsDialog.openDialog(SwingUtilities.getWindowAncestor(SimulationSettingsPanel.this), DemoType.DEMO_PATCH, true)
        );

        JButton hqFlattenBtn = new JButton(Messages.get(STRINGS[25]) + STRINGS[23]);
        demoPanel.add(hqFlattenBtn, STRINGS[34]);
        hqFlattenBtn.addActionListener(e -> SettingsDialog.openDialog(SwingUtilities.getWindowAncestor(SimulationSettingsPanel.this), DemoType.DEMO_HQ_FLATTEN, true));

        boolean demolEdit = FeatureFlag.DEMOL_EDIT.isEnabled();
        patchDemoBtn.setEnabled(demolEdit);
        hqFlattenBtn.setEnabled(demolEdit);

        demoPanel.add(new JLabel(Messages.get(STRINGS[26]) + ""), STRINGS[40]);
        JButton virtualBtn = new JButton(Messages.get(STRINGS[37]) + STRINGS[23]);
        virtualBtn.setEnabled(demolEdit);
        demoPanel.add(virtualBtn, STRINGS[27]);
        virtualBtn.addActionListener(e -> SettingsDialog.openDialog(SwingUtilities.getWindowAncestor(SimulationSettingsPanel.this), DemoType.VIRTUAL, false));

        JLabel augmentLabel = new JLabel(Messages.get(STRINGS[3]) + "");
        demoPanel.add(augmentLabel, STRINGS[20]);
        JButton augmentBtn = new JButton(Messages.get(STRINGS[24]) + STRINGS[23]);
        demoPanel.add(augmentBtn, STRINGS[30]);
        augmentBtn.addActionListener(e -> SettingsDialog.openDialog(SwingUtilities.getWindowAncestor(SimulationSettingsPanel.this), DemoType.AUGMENT, false));

        augmentLabel.setEnabled(false);
        augmentBtn.setEnabled(false);


        if (devices.isEmpty()) ComponentUtil.setEnabledAll(demoPanel, false);
    }

    private void buildCollisionPanel() {
        if (!FeatureFlag.COLLISION.isEnabled()) return;

        JPanel collisionPanel = new JPanel();
        collisionPanel.setBorder(new TitledBorder(null, Messages.get(STRINGS[33]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(collisionPanel, STRINGS[44]);
        collisionPanel.setLayout(new MigLayout("", STRINGS[47], STRINGS[46]));

        JCheckBox enabled = new JCheckBox(Messages.get(STRINGS[5]));
        enabled.setSelected(true);
        enabled.setEnabled(false);
        collisionPanel.add(enabled, STRINGS[32]);

        JButton collisionInfoButton = new JButton(Messages.get(STRINGS[28]) + STRINGS[21]);
        collisionPanel.add(collisionInfoButton, STRINGS[31]);

        LabeledSpinner horizontalSpinner = new LabeledSpinner(Messages.get(STRINGS[36]) + STRINGS[18], 0, 150, 30);
        collisionPanel.add(horizontalSpinner, STRINGS[42]);

        LabeledSpinner verticalSpinner = new LabeledSpinner(Messages.get(STRINGS[43]) + STRINGS[19], 0, 150, 30);
        collisionPanel.add(verticalSpinner, STRINGS[4]);

        JButton defaultButton = new JButton(Messages.get(STRINGS[41]));
        collisionPanel.add(defaultButton, STRINGS[35]);

        JButton applyButton = new JButton(Messages.get(STRINGS[6]));
        collisionPanel.add(applyButton, STRINGS[35]);
        applyButton.setEnabled(false);


        if (devices.isEmpty()) ComponentUtil.setEnabledAll(collisionPanel, false);
        if (collisionController == null) return;

        applyButton.addActionListener(e -> {
            int h = horizontalSpinner.getValue();
            float hf = new Quantity<>(LengthUnit.CENTIMETER, h).convertTo(LengthUnit.METRE).floatValue();
            collisionController.applyValue(hf, false);

            int v = verticalSpinner.getValue();
            float vf = new Quantity<>(LengthUnit.MILLIMETER, v).convertTo(LengthUnit.METRE).floatValue();
            collisionController.applyValue(vf, null, true);


            applyButton.setEnabled(false);
        });

        defaultButton.addActionListener(e -> collisionController.reset());
        collisionInfoButton.addActionListener(e -> collisionController.setCollisionEnabled(true));

        horizontalSpinner.addChangeListener(e -> applyButton.setEnabled(true));
        verticalSpinner.addChangeListener(e -> applyButton.setEnabled(true));
    }
}
