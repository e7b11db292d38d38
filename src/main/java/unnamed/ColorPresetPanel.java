/*
 * Builds a Swing panel that edits a filter's color, intensity, size and enabled state, and keeps
 * those controls, a preset combo box and the shared application context in step. Its layout
 * constraints, label keys and a config key come from a string table filled once in a static
 * initializer. The constructor builds a color button and a preset panel, then loadSettings pushes
 * stored values into the controls. The setters and syncControls use the updating flag as a
 * reentrancy guard, so slider, check box and combo events fired by their own setValue or
 * setSelectedItem calls return at once. A combo selection runs through applyPreset to the
 * intensity, enabled and size setters, and each of those, with apply set, re-selects whatever the
 * edited custom preset resolves to.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for choosing a color and configuring filter presets.
 *
 * <p>Provides UI for:
 * <ul>
 *   <li>Color selection</li>
 *   <li>Intensity adjustment</li>
 *   <li>Size scale configuration</li>
 *   <li>Filter enable/disable</li>
 *   <li>Preset selection (Small, Medium, Powerful)</li>
 * </ul>
 */
public class ColorPresetPanel extends JPanel {

    private static final long serialVersionUID = -6616527905946889856L;

    /**
     * Context taken from the constructor's argument; every stored value is read from and written
     * to it.
     */
    private AppContext settings;

    /**
     * Custom preset that the setters change; it is declared before presets, so it already exists
     * when the list initializer puts it first.
     */
    private ColorPreset preset = new ColorPreset();
    private PresetHistory presetHistory = new PresetHistory();

    private JButton colorButton;
    private JSlider intensitySlider;
    private JSlider sizeSlider;
    private JCheckBox enabledBox;
    private JComboBox<PresetItem> presetCombo;
    private JColorChooser colorChooser;

    /**
     * True while a setter or syncControls is writing into controls, so the listeners those writes
     * fire do nothing.
     */
    private boolean updating = false;
    /**
     * Upper bound of the size slider, whose lower bound is 2.
     */
    public static final int MAX_SIZE = 50;
    /**
     * Factor applyScale puts on a scale before storing it, e.g. 5.0 is stored as 1.0.
     */
    public static final double SCALE_FACTOR = 0.2;

    /**
     * Combo entries in display order: the custom preset first, then the three fixed sizes.
     */
    private List<PresetItem> presets = CoreUtil.listOf(new PresetItem[]{
            preset,
            PresetSize.SMALL,
            PresetSize.MEDIUM,
            PresetSize.POWERFUL});

    /**
     * Indexed by fixed positions in the layout, label and config-key calls below; assigned only by
     * the static initializer.
     */
    private static final String[] STRINGS;

    // Decodes the panel's string table.
    static {
        // Has room for 30 entries, matching the indexes 0 through 29 that the code below reads.
        String[] decoded = new String[30];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Each chunk's length comes from a character of the encoded text; this is the first
        // length, and later ones are read from the position just after each decoded chunk.
        char chunkLength = '&';
        int position = -1;
        outer: while (true) {
            // The first pass uses key 96; the default branch then starts a second pass with key 82
            // and stage 0, whose branch stores the finished table.
            int key = 96;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int unusedStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '/';
                                    position = -1;
                                    break;
                            }
                            key = 82;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char[] targetCopy = target;
                        int slot = targetIndex;
                        int keyValue = xorKey;
                        char original = target[targetIndex];
                        int mask;
                        // Each character is XORed with the key combined with a mask that cycles
                        // every seven positions.
                        switch (index % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 67;
                                break;
                            case 2:
                                mask = 7;
                                break;
                            case 3:
                                mask = 13;
                                break;
                            case 4:
                                mask = 9;
                                break;
                            case 5:
                                mask = 5;
                                break;
                            default:
                                mask = 109;
                                break;
                        }
                        targetCopy[slot] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (currentKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    /**
     * Creates the color preset panel.
     *
     * @param settings application settings to sync with
     */
    public ColorPresetPanel(AppContext3 settings) {
        // Only the context returned by getContext is kept, not the wrapper that was passed in.
        this.settings = settings.getContext();

        setLayout(new LayoutBuilder()
            .layout(STRINGS[7])
            .columns(STRINGS[6])
            .rows(STRINGS[16])
            .build());

        // Both sub-panels must exist before loadSettings, since the setters it calls dereference
        // the sliders, check box and combo box.
        add(createColorPanel());
        add(createPresetPanel());
        loadSettings();
    }

    private JPanel createColorPanel() {
        // Runs on the dialog's OK button; a null color leaves the swatch and settings unchanged.
        ActionListener onOk = e -> {
            Color color = colorChooser.getColor();
            if (color != null) {
                setColor(color, true);
            }
        };
        // Cancel only logs and changes nothing.
        ActionListener onCancel = e -> AppLog.LOGGER.info(STRINGS[5]);

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new LayoutBuilder()
            .layout(STRINGS[14])
            .columns(STRINGS[23])
            .rows(STRINGS[29])
            .build());

        JLabel colorLabel = new JLabel(Messages2.get(STRINGS[21]));
        colorLabel.setToolTipText(Messages2.get(STRINGS[27]));
        colorPanel.add(colorLabel);

        // The same chooser is reused for every dialog, so it opens showing its current color.
        colorChooser = PreferencesDialog.createColorChooser();
        colorButton = new JButton();
        // Fixed-size swatch whose background shows the color set by setColor and syncControls.
        colorButton.setPreferredSize(new Dimension(60, 25));
        colorButton.setToolTipText(Messages2.get(STRINGS[12]));
        colorButton.setVisible(true);
        colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
        colorButton.setMargin(new Insets(0, 0, 0, 0));
        colorButton.setFocusPainted(false);
        colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // The dialog is created modal, so setVisible blocks until it is closed.
        colorButton.addActionListener(e -> {
            JColorChooser.createDialog(this,
                Messages2.get(STRINGS[19]),
                true, colorChooser, onOk, onCancel)
                    .setVisible(true);
        });
        colorPanel.add(colorButton);

        return colorPanel;
    }

    private JPanel createPresetPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
            Messages2.get(STRINGS[2]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setLayout(new MigLayout("", STRINGS[24], STRINGS[3]));

        JLabel scaleLabel = new JLabel(Messages2.get(STRINGS[0]));
        scaleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(scaleLabel, STRINGS[13]);

        presetCombo = new JComboBox<>(new DefaultComboBoxModel(new Vector(presets)));
        panel.add(presetCombo, STRINGS[26]);

        // Builds a preset from the stored size, the intensity as a percent (0.37 becomes 37 after
        // truncation) and the enabled flag, and records and shows what resolve returns for it.
        PresetItem current = new ColorPreset(
            this.settings.getFilterSize(),
            (int) (this.settings.getIntensity() * 100.0F),
            this.settings.isFilterEnabled())
                .resolve();
        presetHistory.add(current);
        // Selecting before the listener is attached keeps this first choice from running
        // applyPreset.
        presetCombo.setSelectedItem(current);
        presetCombo.addActionListener(this::onPresetChanged);

        JLabel intensityLabel = new JLabel(Messages2.get(STRINGS[28]));
        intensityLabel.setToolTipText(Messages2.get(STRINGS[8]));
        intensityLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(intensityLabel, STRINGS[18]);

        // Percent range; setIntensity divides by 100 before storing, so 50 becomes 0.5.
        intensitySlider = new JSlider(-100, 100);
        intensitySlider.setValue(0);
        SliderLabels.setLabelFormatter(intensitySlider, v -> String.format(STRINGS[4], v));

        // Also fires when setIntensity or syncControls moves the slider; the updating guard makes
        // those calls return at once.
        intensitySlider.addChangeListener(e -> {
            setIntensity(intensitySlider.getValue(), true);
        });
        panel.add(intensitySlider, STRINGS[20]);

        JLabel sizeLabel = new JLabel(Messages2.get(STRINGS[15]));
        panel.add(sizeLabel, STRINGS[17]);

        sizeSlider = new JSlider(2, MAX_SIZE);
        SliderLabels.setLabelFormatter(sizeSlider, v -> String.format(STRINGS[1], v));

        sizeSlider.addChangeListener(e -> {
            setSizeValue(sizeSlider.getValue(), true);
        });
        sizeSlider.setToolTipText(Messages2.get(STRINGS[9]));
        panel.add(sizeSlider, STRINGS[11]);

        // Starts in the stored enabled state.
        enabledBox = new JCheckBox(Messages2.get(STRINGS[10]), this.settings.isFilterEnabled());
        enabledBox.addActionListener(e -> {
            setEnabledFlag(enabledBox.isSelected(), true);
        });
        panel.add(enabledBox, STRINGS[22]);

        return panel;
    }

    private void onPresetChanged(ActionEvent event) {
        PresetItem selected = presetCombo.getItemAt(presetCombo.getSelectedIndex());
        applyPreset(selected);
    }

    /**
     * The parameter shadows the preset field. Each setter clears updating when it finishes, so all
     * three run in turn, and each re-selects the combo from the custom preset as it changes.
     */
    private void applyPreset(PresetItem preset) {
        // Returns while a setter is writing, since that setter's setSelectedItem fires
        // onPresetChanged.
        if (updating)
            return;

        setIntensity(preset.getIntensity(), true);
        setEnabledFlag(preset.isEnabled(), true);
        setSizeValue(preset.getSize(), true);
    }

    /**
     * Stores value/100 in the context, so -100 becomes -1.0 and 100 becomes 1.0; apply both
     * re-selects the combo item and is passed on to the context.
     */
    private void setIntensity(int value, boolean apply) {
        if (!updating) {
            updating = true;

            float normalizedValue = value / 100.0f;
            preset.setIntensity(value);
            intensitySlider.setValue(value);

            if (apply) {
                presetCombo.setSelectedItem(preset.resolve());
            }

            settings.setIntensity(normalizedValue, apply);
            updating = false;
        }
    }

    /**
     * Applies a scale value to the settings.
     *
     * @param scaleValue the scale value
     * @param applyToDocument whether to apply immediately
     */
    private void applyScale(double scaleValue, boolean applyToDocument) {
        // Multiplies by SCALE_FACTOR before storing, e.g. 10 is stored as 2.0.
        if (!updating) {
            updating = true;
            settings.setScale(scaleValue * SCALE_FACTOR, applyToDocument);
            updating = false;
        }
    }

    /**
     * Sets the color value.
     *
     * @param color the new color
     * @param apply whether to apply immediately
     */
    private void setColor(Color color, boolean apply) {
        // The swatch changes even while updating is set; only the write to settings is guarded.
        colorButton.setBackground(color);

        if (!updating) {
            updating = true;
            settings.setColor(color, apply);
            updating = false;
        }
    }

    /**
     * Always returns false.
     *
     * @param params unused parameters
     * @return false always
     */
    public static boolean isAvailable(String[] params) {
        return false;
    }

    /**
     * Sets the size value.
     *
     * @param value the new size
     * @param apply whether to apply immediately
     */
    private void setSizeValue(double value, boolean apply) {
        // The preset and slider get the size truncated to int (7.9 becomes 7), while settings
        // receives the full double.
        if (!updating) {
            updating = true;
            preset.setSize((int) value);

            sizeSlider.setValue((int) value);

            if (apply) {
                presetCombo.setSelectedItem(preset.resolve());
            }

            settings.setFilterSize(value, apply);
            updating = false;
        }
    }

    /**
     * Sets the enabled flag.
     *
     * @param enabled whether filter is enabled
     * @param apply whether to apply immediately
     */
    private void setEnabledFlag(boolean enabled, boolean apply) {
        if (!updating) {
            updating = true;
            preset.setEnabled(enabled);

            enabledBox.setSelected(enabled);

            if (apply) {
                presetCombo.setSelectedItem(preset.resolve());
            }

            // The context takes the flag as 1 for enabled and 0 for disabled.
            settings.setFilterEnabled(enabled ? 1 : 0, apply);
            updating = false;
        }
    }

    /**
     * Loads settings from the application context.
     */
    public void loadSettings() {
        try {
            // A missing entry (unboxing null) or a non-Double value throws, which skips the rest
            // of the try; the catch only logs at debug level.
            double value = (double) settings.getConfig().get(STRINGS[25]);
            // The stored scale goes in without SCALE_FACTOR. This call and the setter calls below
            // all pass apply false, so none of them re-selects the combo.
            settings.setScale(value, false);

            setColor(settings.getColor(), false);
            setSizeValue(settings.getFilterSize(), false);
            setEnabledFlag(settings.isFilterEnabled(), false);
        } catch (Exception ex) {
            AppLog.LOGGER.debug(AppLog.describe(ex));
        } finally {
            // Clears the guard in case an exception left a setter between setting and clearing it.
            updating = false;
        }

        // Runs after the try, so controls are refreshed from settings even when loading failed
        // partway.
        syncControls();
    }

    /**
     * Synchronizes UI controls with current settings.
     */
    private void syncControls() {
        if (updating)
            return;

        updating = true;
        try {
            if (intensitySlider != null) {
                // Converts back to percent with truncation, e.g. 0.5 gives 50; the guard stops the
                // slider listener from writing it back.
                int value = (int) (settings.getIntensity() * 100.0);
                intensitySlider.setValue(value);

                Color color = settings.getColor();
                colorButton.setBackground(color);

                // Rounds rather than truncates, so 7.6 shows as 8.
                int size = (int) Math.round(settings.getFilterSize());
                sizeSlider.setValue(size);

                boolean enabled = settings.isFilterEnabled();
                enabledBox.setSelected(enabled);
            }
        } finally {
            updating = false;
        }
    }

    // Maps a position in 1..max to a fraction; the legacy curve is quadratic.
    private double computeFraction(int max, int value) {
        if (CurveSelector.getMode() == CurveMode.LEGACY) {
            double minValue = 0.0;
            // With max 5 and value 3, progress is 0.5, so the legacy curve returns 0.25 and the
            // linear one 0.5; value 1 gives 0 and value max gives 1.
            double progress = (double)(value - 1) / (double)(max - 1);
            return minValue + progress * progress * (1.0 - minValue);
        } else {
            return (double)(value - 1) / (double)(max - 1);
        }
    }

    // Inverse of computeFraction.
    private int computeIndex(int max, double fraction) {
        if (CurveSelector.getMode() == CurveMode.LEGACY) {
            double minValue = 0.0;
            // Fraction 0.25 with max 5 gives sqrt 0.5 times 5 = 2.5, which is clamped to 0..99,
            // truncated to 2, and then plus 1 gives 3.
            return 1 + (int) CoreUtil.clamp(Math.sqrt((fraction - minValue) / (1.0 - minValue)) * max, 0.0, 99.0);
        } else {
            // Fraction 0.5 with max 5 gives 1 + 2 = 3; the result is then held within 1..max.
            int index = (int) (1 + fraction * (max - 1));
            if (index < 1) index = 1;
            if (index > max) index = max;
            return index;
        }
    }
}
