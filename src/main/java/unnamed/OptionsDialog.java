/*
 * Builds a modal Swing dialog whose checkboxes, radio buttons, spinners and text field edit a
 * single ScanSettings object, with labels, tooltips and layout constraints taken from the static
 * TEXTS table. The constructor lays out a scan-options panel, a server panel and an OK/Cancel row,
 * then calls updateFromSettings so the widgets show the settings object's values. OK runs
 * saveToSettings, which copies widget state back into the same object and hides the dialog. Cancel
 * and Escape only hide it. The heatmap checkbox writes to settings at once, so that change
 * persists even after Cancel. Callers read the result through getSettings once the modal
 * setVisible(true) call returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Hides the dialog without saving; the constructor binds it to Escape.
     */
    ActionListener closeListener = e -> hideDialog();
    private final JPanel contentPanel = new JPanel();
    /**
     * The one settings object this dialog reads from and writes into; it is created in the
     * constructor and kept across repeated showings, since hiding never replaces it.
     */
    private ScanSettings settings;
    private JCheckBox chckbxPositionValues;
    private JCheckBox chckbxBlockLights;
    private JCheckBox chckbxDirectionColoring;
    private JPanel panel;
    private JPanel panel_1;
    private JSpinner spinner;
    private JCheckBox chckbxKeepAlive;
    private JCheckBox chckbxSecondNormals;
    private JCheckBox chckbxBackFaceCulling;
    private JCheckBox chckbxFloorFillScan;
    private JCheckBox chckbxSaveSeparateLayers;
    private JSpinner spinnerMaxheight;
    private JCheckBox chckbxMastercraftScanner;
    private JSpinner spinnerServerMaxheight;
    private JCheckBox chckbxEnableServer;
    private JCheckBox chckbxHeatmapCompatibility;
    private JCheckBox chckbxAnimate;
    private JCheckBox chckbxSmoothedFloaters;
    private JCheckBox chckbxFreshness;
    private JCheckBox chckbxWallNormals;
    private JCheckBox chckbxIgnoreAir;
    private JTextField textField;
    private JLabel lblSeaLevel;
    private JCheckBox chckbxAnimate1;
    private JCheckBox chckbxGroundFloaters;
    private JPanel panel_2;
    private JRadioButton rdbtnSubtract;
    private JRadioButton rdbtnNone;
    private JLabel lblRotateCameraDegree;
    private JRadioButton rdbtnAdd;
    private JRadioButton rdbtnDiv;
    /**
     * Groups the four rotation radio buttons so at most one is selected, which lets saveToSettings
     * test them one after another without the tests conflicting.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private JCheckBox chckbxDjd;
    private JSpinner spinnerAnimateDiv;
    private JCheckBox chckbxHeightColoring;
    private JSpinner spinnerAnimateJump;
    private JLabel lblOf;
    private JSpinner spinnerRange;
    private JCheckBox chckbxMirrorView;
    private JLabel lblImages;
    private JSpinner spinnerImages;
    private JCheckBox chckbxZRotation;
    private JCheckBox chckbxInvertZ;
    private JSpinner spinnerAnimateOf;
    /**
     * Holds every UI string the class uses, indexed 0 to 137, filled once by the static
     * initializer before any dialog is built.
     */
    private static final String[] TEXTS;

    static {
        // The table size must cover the highest index used in the class, TEXTS[137]; storing more
        // chunks than 138 would overflow it with an ArrayIndexOutOfBoundsException.
        String[] table = new String[138];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Each chunk is prefixed by a char whose numeric value is its length; the first chunk's
        // length is given here instead of being read from the packed text.
        char chunkLength = 'L';
        // Starts at -1 so the increment at the top of the loop moves to index 0 for the first
        // chunk; for later chunks the increment skips over the length char.
        int position = -1;
        // The key is combined with the per-index mask; the second block is read with a different
        // key.
        int key = 78;
        // Marks whether the second and final packed block is being read, so the loop stops after
        // it rather than starting again.
        boolean lastBlock = false;
        while (true) {
            position++;
            // Takes chunkLength chars starting at position. For example, with a length of 3 at
            // index 0, this reads indexes 0 to 2, and index 3 then holds the next chunk's length.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is xored with the block key and a seven-step mask
            do {
                int mask;
                // The mask depends only on the char's index within its chunk, so the pattern
                // restarts at index 0 for every chunk.
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in decoding order, so a TEXTS index means the order in which the
            // chunk was read; interning makes equal strings share one instance.
            table[count++] = new String(chars).intern();
            // Moves to the char right after the chunk; while that is still inside the block it is
            // read as the next chunk's length.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The end of a block was reached; stop if this was the second block, or else switch to
            // the second block.
            if (lastBlock) {
                break;
            }
            // Resets the reading state for the second block with its own first length, key and a
            // start position of -1, mirroring the setup before the loop.
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            position = -1;
            key = 125;
            lastBlock = true;
        }
        TEXTS = table;
    }

    /**
     * Returns the live settings object rather than a copy, so later edits through this dialog
     * change what earlier callers hold.
     */
    public ScanSettings getSettings() {
        return settings;
    }

    /**
     * Create the dialog.
     */
    public OptionsDialog(java.awt.Window window) {
        // Application-modal, so a caller's setVisible(true) blocks until the dialog is hidden by
        // OK, Cancel or Escape.
        super(window, ModalityType.APPLICATION_MODAL);
        settings = new ScanSettings();
        addComponentListener(new DialogResizeListener(this));
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        getRootPane().registerKeyboardAction(closeListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setBounds(100, 100, 642, 779);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, TEXTS[112]);
        contentPanel.setLayout(new MigLayout(TEXTS[91], TEXTS[123], TEXTS[85]));
        {
            panel = new JPanel();
            panel.setBorder(new TitledBorder(UIManager.getBorder(TEXTS[39]), TEXTS[69], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            contentPanel.add(panel, TEXTS[110]);
            panel.setLayout(new MigLayout("", TEXTS[89], TEXTS[56]));
            {
                chckbxHeatmapCompatibility = new JCheckBox(TEXTS[37]);
                chckbxHeatmapCompatibility.setToolTipText(TEXTS[0]);
                // Runs only on user clicks; setSelected elsewhere, including in
                // updateFromSettings, fires no ActionEvent, so restoring settings never disables
                // these boxes. It writes straight into settings rather than waiting for OK.
                chckbxHeatmapCompatibility.addActionListener(e -> {
                    final String owner1 = AppInfo.getMarker();
                    settings.heatmapCompatibility = chckbxHeatmapCompatibility.isSelected();
                    // Switching compatibility on disables ten boxes, and switching it off
                    // re-enables them; the smoothed-floaters box is cleared below but never
                    // disabled here.
                    chckbxPositionValues.setEnabled(!settings.heatmapCompatibility);
                    chckbxBlockLights.setEnabled(!settings.heatmapCompatibility);
                    chckbxDirectionColoring.setEnabled(!settings.heatmapCompatibility);
                    chckbxSecondNormals.setEnabled(!settings.heatmapCompatibility);
                    chckbxBackFaceCulling.setEnabled(!settings.heatmapCompatibility);
                    chckbxFloorFillScan.setEnabled(!settings.heatmapCompatibility);
                    chckbxSaveSeparateLayers.setEnabled(!settings.heatmapCompatibility);
                    chckbxAnimate.setEnabled(!settings.heatmapCompatibility);
                    chckbxWallNormals.setEnabled(!settings.heatmapCompatibility);
                    chckbxIgnoreAir.setEnabled(!settings.heatmapCompatibility);
                    if (settings.heatmapCompatibility) {
                        settings.positionValues = false;
                        settings.blockLights = false;
                        settings.ignoreAir = false;
                        settings.directionColoring = false;
                        settings.secondNormals = false;
                        settings.backFaceCulling = false;
                        settings.smoothedFloaters = false;
                        settings.floorFillScan = false;
                        settings.animate = false;
                        settings.wallNormals = false;
                        // the boxes of these options are cleared too, so that they are read back as off
                        for (JCheckBox forcedOff : new JCheckBox[] {chckbxPositionValues, chckbxBlockLights, chckbxIgnoreAir,
                                chckbxDirectionColoring, chckbxSecondNormals, chckbxBackFaceCulling, chckbxSmoothedFloaters,
                                chckbxFloorFillScan, chckbxAnimate, chckbxWallNormals})
                            forcedOff.setSelected(false);
                        // Leaves the handler before the re-read below, keeping the forced-off
                        // values; when it does not return, the loop has already cleared the boxes,
                        // so the re-read gives the same false values.
                        if (owner1 != null) return;
                    }
                    // With compatibility off, re-reads the current box states into settings so the
                    // re-enabled options take effect at once.
                    settings.positionValues = chckbxPositionValues.isSelected();
                    settings.blockLights = chckbxBlockLights.isSelected();
                    settings.ignoreAir = chckbxIgnoreAir.isSelected();
                    settings.directionColoring = chckbxDirectionColoring.isSelected();
                    settings.wallNormals = chckbxWallNormals.isSelected();
                    settings.secondNormals = chckbxSecondNormals.isSelected();
                    settings.backFaceCulling = chckbxBackFaceCulling.isSelected();
                    settings.smoothedFloaters = chckbxSmoothedFloaters.isSelected();
                    settings.floorFillScan = chckbxFloorFillScan.isSelected();
                    settings.animate = chckbxAnimate.isSelected();
                    settings.freshness = chckbxFreshness.isSelected();
                    settings.groundFloaters = chckbxGroundFloaters.isSelected();
                    settings.mirrorView = chckbxMirrorView.isSelected();
                    settings.zRotation = chckbxZRotation.isSelected();
                });
                panel.add(chckbxHeatmapCompatibility, TEXTS[77]);
            }
            {
                chckbxGroundFloaters = new JCheckBox(TEXTS[105]);
                chckbxGroundFloaters.setToolTipText(TEXTS[55]);
                panel.add(chckbxGroundFloaters, TEXTS[48]);
            }
            {
                chckbxSecondNormals = new JCheckBox(TEXTS[135]);
                panel.add(chckbxSecondNormals, TEXTS[81]);
            }
            {
                chckbxPositionValues = new JCheckBox(TEXTS[70]);
                chckbxPositionValues.setForeground(new Color(25, 25, 112));
                chckbxPositionValues.setToolTipText(TEXTS[21]);
                panel.add(chckbxPositionValues, TEXTS[101]);
            }
            chckbxBlockLights = new JCheckBox(TEXTS[28]);
            panel.add(chckbxBlockLights, TEXTS[26]);
            // This default and the other setSelected(true) calls on boxes that updateFromSettings
            // covers are overwritten by the settings values at the end of the constructor.
            chckbxBlockLights.setSelected(true);
            chckbxMirrorView = new JCheckBox(TEXTS[131]);
            String helpTextCheckbox = TEXTS[94];
            helpTextCheckbox += TEXTS[47];
            helpTextCheckbox += TEXTS[43];
            helpTextCheckbox += TEXTS[129];
            // The mirror-view tooltip is the shared help text with four table entries joined in
            // order as its variable middle part.
            chckbxMirrorView.setToolTipText(buildHelpText(helpTextCheckbox));
            chckbxMirrorView.setSelected(false);
            panel.add(chckbxMirrorView, TEXTS[11]);
            {
                chckbxZRotation = new JCheckBox(TEXTS[3]);
                chckbxZRotation.setToolTipText(TEXTS[54]);
                chckbxZRotation.setSelected(false);
                panel.add(chckbxZRotation, TEXTS[60]);
            }
            {
                panel_2 = new JPanel();
                panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
                panel.add(panel_2, TEXTS[71]);
                panel_2.setLayout(new MigLayout("", TEXTS[7], TEXTS[108]));
                {
                    chckbxIgnoreAir = new JCheckBox(TEXTS[117]);
                    panel_2.add(chckbxIgnoreAir, TEXTS[87]);
                    chckbxIgnoreAir.setSelected(true);
                }
                {
                    textField = new JTextField();
                    panel_2.add(textField, TEXTS[109]);
                    textField.setHorizontalAlignment(SwingConstants.CENTER);
                    textField.setText(TEXTS[120]);
                    textField.setColumns(10);
                }
                {
                    lblRotateCameraDegree = new JLabel(TEXTS[100]);
                    panel_2.add(lblRotateCameraDegree, TEXTS[106]);
                }
                {
                    rdbtnSubtract = new JRadioButton(TEXTS[22]);
                    buttonGroup.add(rdbtnSubtract);
                    panel_2.add(rdbtnSubtract, TEXTS[9]);
                }
                {
                    rdbtnNone = new JRadioButton(TEXTS[92]);
                    buttonGroup.add(rdbtnNone);
                    rdbtnNone.setSelected(true);
                    panel_2.add(rdbtnNone, TEXTS[50]);
                }
                {
                    rdbtnAdd = new JRadioButton(TEXTS[65]);
                    buttonGroup.add(rdbtnAdd);
                    panel_2.add(rdbtnAdd, TEXTS[12]);
                }
                {
                    rdbtnDiv = new JRadioButton(TEXTS[51]);
                    buttonGroup.add(rdbtnDiv);
                    panel_2.add(rdbtnDiv, TEXTS[46]);
                }
            }
            chckbxDirectionColoring = new JCheckBox(TEXTS[103]);
            chckbxDirectionColoring.setSelected(true);
            panel.add(chckbxDirectionColoring, TEXTS[2]);
            chckbxWallNormals = new JCheckBox(TEXTS[79]);
            chckbxWallNormals.setForeground(Color.BLACK);
            panel.add(chckbxWallNormals, TEXTS[72]);
            chckbxBackFaceCulling = new JCheckBox(TEXTS[42]);
            chckbxBackFaceCulling.setToolTipText(TEXTS[133]);
            chckbxBackFaceCulling.setSelected(true);
            panel.add(chckbxBackFaceCulling, TEXTS[24]);
            chckbxSmoothedFloaters = new JCheckBox(TEXTS[78]);
            chckbxSmoothedFloaters.setForeground(Color.BLACK);
            chckbxSmoothedFloaters.setToolTipText(TEXTS[113]);
            panel.add(chckbxSmoothedFloaters, TEXTS[57]);
            chckbxFloorFillScan = new JCheckBox(TEXTS[58]);
            chckbxFloorFillScan.setToolTipText(TEXTS[27]);
            panel.add(chckbxFloorFillScan, TEXTS[84]);
            chckbxHeightColoring = new JCheckBox(TEXTS[104]);
            // Created disabled, and no code in this class enables it or reads it into settings.
            chckbxHeightColoring.setEnabled(false);
            chckbxHeightColoring.setToolTipText(TEXTS[19]);
            panel.add(chckbxHeightColoring, TEXTS[6]);
            chckbxInvertZ = new JCheckBox(TEXTS[130]);
            chckbxInvertZ.setToolTipText(TEXTS[18]);
            chckbxInvertZ.setEnabled(false);
            panel.add(chckbxInvertZ, TEXTS[61]);
        }
        chckbxSaveSeparateLayers = new JCheckBox(TEXTS[63]);
        String owner = AppInfo.getMarker();
        chckbxSaveSeparateLayers.setToolTipText(TEXTS[18]);
        panel.add(chckbxSaveSeparateLayers, TEXTS[121]);
        {
            spinnerMaxheight = new JSpinner();
            // Allows 512 to 4096 in steps of 512 (eight values), starting at 512; saveToSettings
            // stores the value as maxHeight.
            spinnerMaxheight.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
            spinnerMaxheight.setToolTipText(TEXTS[97]);
            panel.add(spinnerMaxheight, TEXTS[115]);
        }
        {
            chckbxAnimate = new JCheckBox(TEXTS[95]);
            chckbxAnimate.setForeground(new Color(25, 25, 112));
            // Enables the second animate box only when a user toggles animate; the programmatic
            // setSelected(true) below fires no ActionEvent, so chckbxAnimate1 starts disabled even
            // though animate starts checked.
            chckbxAnimate.addActionListener(e -> chckbxAnimate1.setEnabled(chckbxAnimate.isSelected()));
            chckbxAnimate.setToolTipText(TEXTS[137]);
            chckbxAnimate.setSelected(true);
            panel.add(chckbxAnimate, TEXTS[15]);
        }
        {
            chckbxAnimate1 = new JCheckBox(TEXTS[107]);
            chckbxAnimate1.setEnabled(false);
            chckbxAnimate1.setSelected(false);
            panel.add(chckbxAnimate1, TEXTS[134]);
        }
        {
            chckbxFreshness = new JCheckBox(TEXTS[4]);
            chckbxFreshness.setForeground(new Color(25, 25, 112));
            panel.add(chckbxFreshness, TEXTS[74]);
        }
        {
            lblSeaLevel = new JLabel(TEXTS[76]);
            lblSeaLevel.setForeground(new Color(25, 25, 112));
            panel.add(lblSeaLevel, TEXTS[75]);
        }
        {
            chckbxDjd = new JCheckBox(TEXTS[41]);
            chckbxDjd.setToolTipText(TEXTS[35]);
            panel.add(chckbxDjd, TEXTS[13]);
        }
        {
            spinnerAnimateDiv = new JSpinner();
            // The minimum is 0 and the null maximum leaves it unbounded, starting at 74 with step
            // 1; read into settings.animateDiv on OK but never restored by updateFromSettings.
            spinnerAnimateDiv.setModel(new SpinnerNumberModel(new Integer(74), new Integer(0), null, new Integer(1)));
            spinnerAnimateDiv.setToolTipText(TEXTS[88]);
            panel.add(spinnerAnimateDiv, TEXTS[99]);
        }
        {
            spinnerAnimateJump = new JSpinner();
            spinnerAnimateJump.setEnabled(false);
            // Starts disabled at 8192, with a minimum of 2048, no maximum and step 1024;
            // saveToSettings does not read it.
            spinnerAnimateJump.setModel(new SpinnerNumberModel(new Integer(8192), new Integer(2048), null, new Integer(1024)));
            spinnerAnimateJump.setToolTipText(TEXTS[88]);
            panel.add(spinnerAnimateJump, TEXTS[8]);
        }
        {
            lblOf = new JLabel(TEXTS[59]);
            panel.add(lblOf, TEXTS[122]);
        }
        {
            spinnerRange = new JSpinner();
            // Limited to 0 to 255, starting at 255; stored as settings.range on OK.
            spinnerRange.setModel(new SpinnerNumberModel(255, 0, 255, 1));
            spinnerRange.setToolTipText(TEXTS[88]);
            panel.add(spinnerRange, TEXTS[132]);
        }
        {
            // No model is set, so JSpinner's default unbounded integer model starting at 0 is
            // used.
            spinnerAnimateOf = new JSpinner();
            spinnerAnimateOf.setToolTipText(TEXTS[88]);
            panel.add(spinnerAnimateOf, TEXTS[38]);
        }
        {
            panel_1 = new JPanel();
            panel_1.setBorder(new TitledBorder(UIManager.getBorder(TEXTS[32]), TEXTS[14], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
            contentPanel.add(panel_1, TEXTS[16]);
            panel_1.setLayout(new MigLayout("", TEXTS[23], TEXTS[83]));
            {
                chckbxEnableServer = new JCheckBox(TEXTS[116]);
                chckbxEnableServer.setSelected(true);
                panel_1.add(chckbxEnableServer, TEXTS[136]);
            }
            {
                chckbxKeepAlive = new JCheckBox(TEXTS[20]);
                chckbxKeepAlive.setSelected(true);
                panel_1.add(chckbxKeepAlive, TEXTS[124]);
            }
            {
                spinner = new JSpinner();
                spinner.setToolTipText(TEXTS[33]);
                // Ranges over 1024 to 20480 in steps of 1024, starting at 4096; saved as
                // serverValue.
                spinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
                panel_1.add(spinner, TEXTS[102]);
            }
            chckbxMastercraftScanner = new JCheckBox(TEXTS[114]);
            chckbxMastercraftScanner.setEnabled(false);
            chckbxMastercraftScanner.setSelected(true);
            panel_1.add(chckbxMastercraftScanner, TEXTS[67]);
            spinnerServerMaxheight = new JSpinner();
            spinnerServerMaxheight.setEnabled(false);
            // Disabled, allowing 512 to 4096 in steps of 512 from 1024; nothing in this class
            // copies it into settings.
            spinnerServerMaxheight.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
            spinnerServerMaxheight.setToolTipText(TEXTS[88]);
            panel_1.add(spinnerServerMaxheight, TEXTS[29]);
            {
                lblImages = new JLabel(TEXTS[5]);
                panel_1.add(lblImages, TEXTS[52]);
            }
            spinnerImages = new JSpinner();
            // Ranges over 4096 to 16384 in steps of 512, starting at 8192; saved as
            // settings.images.
            spinnerImages.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
            spinnerImages.setToolTipText(TEXTS[82]);
            panel_1.add(spinnerImages, TEXTS[64]);
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, TEXTS[68]);
            {
                JButton okButton = new JButton(TEXTS[73]);
                okButton.addActionListener(e -> saveToSettings());
                okButton.setActionCommand(TEXTS[80]);
                buttonPane.add(okButton);
                // As the default button, OK also fires on Enter, so Enter saves just like clicking
                // it.
                getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton(TEXTS[66]);
                cancelButton.addActionListener(e -> hideDialog());
                cancelButton.setActionCommand(TEXTS[118]);
                buttonPane.add(cancelButton);
            }
        }
        // Must run last, after every widget it touches exists; otherwise it would hit null fields.
        updateFromSettings();
        if (owner == null)
            Settings.setMarker(Settings.getMarker());
    }

    /**
     * Copies settings into the widgets for a subset of fields only. Save-separate-layers,
     * freshness, the second animate box, animateDiv and the rotation buttons are not restored, so
     * those widgets keep their current state.
     */
    final void updateFromSettings() {
        chckbxPositionValues.setSelected(settings.positionValues);
        chckbxBlockLights.setSelected(settings.blockLights);
        chckbxIgnoreAir.setSelected(settings.ignoreAir);
        textField.setText(settings.textValue);
        chckbxDirectionColoring.setSelected(settings.directionColoring);
        chckbxWallNormals.setSelected(settings.wallNormals);
        chckbxSecondNormals.setSelected(settings.secondNormals);
        chckbxBackFaceCulling.setSelected(settings.backFaceCulling);
        chckbxSmoothedFloaters.setSelected(settings.smoothedFloaters);
        chckbxFloorFillScan.setSelected(settings.floorFillScan);
        // The value must be an int inside the spinner's model range; setValue on a
        // SpinnerNumberModel rejects values outside its bounds.
        spinnerMaxheight.setValue(settings.maxHeight);
        spinnerImages.setValue(settings.images);
        chckbxMirrorView.setSelected(settings.mirrorView);
        chckbxZRotation.setSelected(settings.zRotation);
        chckbxAnimate.setSelected(settings.animate);
        chckbxDjd.setSelected(settings.djd);
        spinnerRange.setValue(settings.range);
        chckbxEnableServer.setSelected(settings.enableServer);
        chckbxKeepAlive.setSelected(settings.keepAlive);
        spinner.setValue(settings.serverValue);
        chckbxGroundFloaters.setSelected(settings.groundFloaters);
    }

    /**
     * Writes every widget's state into settings and then hides the dialog, so after the modal call
     * returns, getSettings reflects the OK click.
     */
    private void saveToSettings() {
        settings.positionValues = chckbxPositionValues.isSelected();
        settings.blockLights = chckbxBlockLights.isSelected();
        settings.ignoreAir = chckbxIgnoreAir.isSelected();
        settings.textValue = textField.getText();
        settings.directionColoring = chckbxDirectionColoring.isSelected();
        settings.wallNormals = chckbxWallNormals.isSelected();
        settings.secondNormals = chckbxSecondNormals.isSelected();
        settings.backFaceCulling = chckbxBackFaceCulling.isSelected();
        settings.smoothedFloaters = chckbxSmoothedFloaters.isSelected();
        settings.floorFillScan = chckbxFloorFillScan.isSelected();
        settings.mirrorView = chckbxMirrorView.isSelected();
        settings.zRotation = chckbxZRotation.isSelected();
        settings.saveSeparateLayers = chckbxSaveSeparateLayers.isSelected();
        // The cast unboxes the Integer held by the number model; the spinners read here all use
        // Integer models.
        settings.maxHeight = (int) spinnerMaxheight.getValue();
        settings.images = (int) spinnerImages.getValue();
        settings.animate = chckbxAnimate.isSelected();
        settings.animateOption = chckbxAnimate1.isSelected();
        settings.djd = chckbxDjd.isSelected();
        settings.animateDiv = (int) spinnerAnimateDiv.getValue();
        settings.range = (int) spinnerRange.getValue();
        settings.freshness = chckbxFreshness.isSelected();
        settings.enableServer = chckbxEnableServer.isSelected();
        settings.keepAlive = chckbxKeepAlive.isSelected();
        settings.serverValue = (int) spinner.getValue();
        settings.groundFloaters = chckbxGroundFloaters.isSelected();
        // Resets to 0 first, so the None button, or no button, leaves no rotation. Subtract gives
        // -π/2 (about -1.5708), Add gives π/2 and Div gives π (about 3.1416); at most one branch
        // matches.
        settings.cameraRotation = 0;
        if (rdbtnSubtract.isSelected()) {
            settings.cameraRotation = -Math.PI / 2;
        }
        if (rdbtnAdd.isSelected()) {
            settings.cameraRotation = Math.PI / 2;
        }
        if (rdbtnDiv.isSelected()) {
            settings.cameraRotation = Math.PI;
        }
        setVisible(false);
    }

    /**
     * Hides without copying widget state into settings, so Cancel and Escape keep the previous
     * values, except for any change the heatmap box already wrote.
     */
    private void hideDialog() {
        setVisible(false);
    }

    /**
     * Joins a fixed sequence of table entries around the caller's text; the extra text goes after
     * TEXTS[44] and before the last three entries, and the order of the appends decides the order
     * of the tooltip text.
     */
    private static String buildHelpText(String helpTextExtra) {
        String helpText = "";
        helpText += TEXTS[125];
        helpText += TEXTS[126];
        helpText += TEXTS[96];
        helpText += TEXTS[98];
        helpText += TEXTS[49];
        helpText += TEXTS[62];
        helpText += TEXTS[86];
        helpText += TEXTS[93];
        helpText += TEXTS[53];
        helpText += TEXTS[31];
        helpText += TEXTS[119];
        helpText += TEXTS[127];
        helpText += TEXTS[40];
        helpText += TEXTS[1];
        helpText += TEXTS[90];
        helpText += TEXTS[34];
        helpText += TEXTS[128];
        helpText += TEXTS[30];
        helpText += TEXTS[17];
        helpText += TEXTS[111];
        helpText += TEXTS[25];
        helpText += TEXTS[44];
        helpText += helpTextExtra;
        helpText += TEXTS[10];
        helpText += TEXTS[36];
        helpText += TEXTS[45];
        return helpText;
    }
}
