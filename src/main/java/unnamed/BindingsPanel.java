/*
 * A Swing settings panel that lays out three option sections and two hand-built groups of
 * checkboxes and spinners, and moves values between those widgets and the application's settings.
 * The constructor builds the sections, then the left and right groups, each of which registers one
 * Binding pairing a load action with a save action, and then calls refresh to fill every widget.
 * Every widget listener funnels into notifyChanged, which runs the optional callback and recounts
 * section errors. saveIfValid refuses to save while any section reports errors. Otherwise sections
 * save in order, and bindings save only if every section succeeded.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class BindingsPanel extends JPanel {

    private static final long serialVersionUID = 4624285160587398383L;
    /**
     * Upper bound of the integer spinners.
     */
    private static final int MAX_COUNT = 40;
    /**
     * Lower bound of the integer spinners; both bounds are also passed to the tooltip formats.
     */
    private static final int MIN_COUNT = 1;
    /**
     * May be null; notifyChanged checks for that before running it, and the same reference is
     * handed to every Section.
     */
    @Nullable
    protected Runnable onChange;
    /**
     * Rebuilt by buildSections; its order is the order used for loading, saving and error
     * counting.
     */
    @NonNull
    protected List<Section> sections = new ArrayList<>();
    /**
     * Filled by createLeftPanel and createRightPanel, one Binding each, so calling either method
     * again adds another entry that loadAll and saveAll will also run.
     */
    @NonNull List<Binding> bindings = new ArrayList<>();

    private JCheckBox smoothCheck;
    private JCheckBox negateCheck;
    private JSpinner offsetSpinner;
    private JCheckBox fixedCheck;
    private JSpinner limitSpinner;

    private JCheckBox reverseCheck;
    private JSpinner stepSpinner;
    private JCheckBox flagCheck;
    private JSpinner countSpinner;
    /**
     * Indexed by fixed positions for layout constraints, border keys and message keys; the static
     * initializer fills it once, before any constructor runs.
     */
    private static final String[] strings;
    /**
     * The Settings.
     */
    @NonNull
    private AppContext3 settings;

    /**
     * Gets settings.
     *
     * @return the settings
     */
    @NonNull
    AppContext3 getSettings() {
        return settings;
    }

    /**
     * Gets controller.
     *
     * @return the controller
     */
    @NonNull
    AppContext getController() {
        return getSettings().getController();
    }

    /**
     * Cached result of the last computeTotal call.
     */
    private int total;

    /**
     * Instantiates a new Bindings panel.
     *
     * @param settings the settings
     * @param onChange the on change
     */
    BindingsPanel(AppContext3 settings, @Nullable Runnable onChange) {
        // Fails immediately with NullPointerException rather than later, when a binding first
        // reads settings.
        this.settings = Objects.requireNonNull(settings);
        this.onChange = onChange;

        setLayout(new MigLayout("", strings[45], strings[37]));

        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane, strings[11]);

        JPanel panel = new JPanel();
        scrollPane.setViewportView(panel);
        panel.setLayout(new MigLayout(strings[44], strings[37], strings[33]));

        // Ensures the list holds only the two bindings registered by the panel builders below.
        bindings.clear();
        // Sections are added before the two groups, so they appear first in the scrolled panel.
        buildSections(panel);
        panel.add(createLeftPanel());
        panel.add(createRightPanel());

        // Runs only after both bindings exist, so loadAll fills every widget at once.
        refresh();
    }

    /**
     * Build sections.
     *
     * @param panel the panel
     */
    protected void buildSections(JPanel panel) {
        // Clearing first keeps a rebuild from duplicating sections in the list.
        sections.clear();

        panel.add(addSection(ScreenSettings.getOptions(), ScreenSettings.getCategory().toString()));
        panel.add(addSection(Scale.getOptions(), Scale.getCategory().toString()));
        panel.add(addSection(Pattern2.getOptions(), Pattern2.getCategory().toString()));
    }

    /**
     * Runs the callback first and recounts errors afterwards; the recounted total is stored in the
     * field, not returned.
     */
    private void notifyChanged() {
        if (onChange != null) {
            onChange.run();
        }
        computeTotal();
    }

    /**
     * Sums the error counts of all sections.
     *
     * @return the total error count
     */
    protected int computeTotal() {
        int[] debugFlags = PreferencesDialog.getDebugFlags();

        total = 0;

        // With no sections the total stays 0, so hasErrors reports no errors.
        for (Section s : sections) {
            total += s.getErrorCount();
        }

        return total;
    }

    /**
     * Each section shares the panel's onChange callback but is counted through the sections list.
     */
    private Section addSection(@NonNull List<ResultIndex.Option> dim, @NonNull String string) {
        Section section = new Section(dim, string, onChange);

        sections.add(section);

        return section;
    }

    /**
     * Loads all sections and bindings.
     *
     * @return false if a section failed to load
     */
    public boolean loadAll() {
        int[] debugFlags = PreferencesDialog.getDebugFlags();

        // Stops at the first section whose load fails; later sections and all bindings are then
        // left unloaded.
        for (Section s : sections) {
            if (!s.load()) {
                return false;
            }
        }

        // Binding loads return nothing, so only section failures can make this method return
        // false.
        for (Binding b : bindings) {
            b.load();
        }

        return true;
    }

    /**
     * Saves all sections and bindings.
     *
     * @return false if a section failed to save
     */
    public boolean saveAll() {
        int[] debugFlags = PreferencesDialog.getDebugFlags();

        // Same early exit as loadAll: a failing section leaves later sections and all bindings
        // unsaved.
        for (Section s : sections) {
            if (!s.save()) {
                return false;
            }
        }

        for (Binding b : bindings) {
            b.save();
        }

        return true;
    }

    /**
     * Saves all values unless there are errors, in which case a warning is shown.
     *
     * @return true if the values were saved
     */
    public final boolean saveIfValid() {
        // hasErrors recomputes the total here, so the check reflects the current widget state
        // rather than a stale count.
        if (hasErrors()) {
            JOptionPane.showMessageDialog(getSettings().getFrame(), Messages.format(strings[12]), Messages.format(strings[0]),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return saveAll();
    }

    private boolean hasErrors() {
        return computeTotal() > 0;
    }

    /**
     * Reloads all values.
     *
     * @return always true
     */
    public final boolean refresh() {
        // The result of loadAll is ignored, so refresh reports true even when a section fails to
        // load.
        loadAll();

        return true;
    }

    /**
     * Creates the left panel.
     *
     * @return the panel
     */
    public final JPanel createLeftPanel() {
        JPanel panel = new JPanel();

        panel.setBorder(new TitledBorder(UIManager.getBorder(strings[25]), Messages2.get(strings[31]),
                TitledBorder.LEADING, TitledBorder.TOP, null));

        panel.setLayout(new MigLayout("", strings[35], strings[19]));

        smoothCheck = new JCheckBox(Messages2.get(strings[27]));
        smoothCheck.addActionListener(event -> notifyChanged());

        panel.add(smoothCheck, strings[9]);

        panel.add(new JLabel(Messages2.get(strings[17])), strings[36]);

        offsetSpinner = new JSpinner();
        offsetSpinner.setToolTipText(Messages.format(strings[15], MIN_COUNT, MAX_COUNT));
        offsetSpinner.addChangeListener(event -> notifyChanged());

        // The value starts at 5, ranges from MIN_COUNT to MAX_COUNT and steps by 1; the load
        // action later overwrites the starting value.
        offsetSpinner.setModel(
                new SpinnerNumberModel(5, MIN_COUNT, MAX_COUNT, 1));

        panel.add(offsetSpinner, strings[5]);

        negateCheck = new JCheckBox(Messages2.get(strings[18]));
        negateCheck.addActionListener(event -> notifyChanged());

        panel.add(negateCheck, strings[46]);

        fixedCheck = new JCheckBox(Messages2.get(strings[40]));
        fixedCheck.setEnabled(true);
        fixedCheck.addActionListener(event -> notifyChanged());

        panel.add(fixedCheck, strings[39]);

        panel.add(new JLabel(Messages2.get(strings[10])), strings[28]);

        limitSpinner = new JSpinner();
        limitSpinner.setEnabled(true);
        limitSpinner.setToolTipText(Messages.format(strings[13], MIN_COUNT, MAX_COUNT));
        limitSpinner.addChangeListener(event -> notifyChanged());

        limitSpinner
                .setModel(new SpinnerNumberModel(5, MIN_COUNT, MAX_COUNT, 1));

        // Load splits a signed scale into a sign checkbox and a magnitude: a scale of -7 selects
        // negateCheck and shows 7. Save rebuilds the sign through getOffset.
        bindings.add(new Binding(() -> {
            // Load
            smoothCheck.setSelected(Scale.getMode() == ScaleMode.SMOOTH);

            // getScale substitutes the configured default when the stored scale is 0.
            int scale = getScale();
            negateCheck.setSelected(scale < 0);
            offsetSpinner.setValue(Math.abs(scale));

            limitSpinner.setValue(Math.abs(getLimit()));

            fixedCheck.setSelected(settings.fixed);
        }, () -> {
            // Save
            int[] debugFlags = PreferencesDialog.getDebugFlags();

            ScaleMode mode;

            // A selected smooth box gives SMOOTH, except that non-null debug flags force MANUAL;
            // an unselected box always gives MANUAL.
            if (smoothCheck.isSelected()) {
                mode = ScaleMode.SMOOTH;

                if (debugFlags != null) {
                    mode = ScaleMode.MANUAL;
                }
            } else {
                mode = ScaleMode.MANUAL;
            }

            Scale.setMode(mode);

            // Reverses the load split: 7 with negateCheck selected becomes -7.
            int offset = getOffset();
            Scale.setScale(offset);

            // The limit is written to both the controller and settings, so the next load reads
            // back the same value through getLimit.
            int eventListCount = (int) limitSpinner.getValue();
            getController().setLimit(eventListCount);
            settings.limit = eventListCount;

            // The fixed flag is also kept in both places, matching the limit above.
            settings.fixed = fixedCheck.isSelected();
            getController().setFixed(fixedCheck.isSelected());
        }));

        panel.add(limitSpinner, strings[42]);

        return panel;
    }

    /**
     * Creates the right panel.
     *
     * @return the panel
     */
    public final JPanel createRightPanel() {
        JPanel panel = new JPanel();

        panel.setBorder(new TitledBorder(UIManager.getBorder(strings[24]), Messages2.get(strings[1]),
                TitledBorder.LEADING, TitledBorder.TOP, null));

        panel.setLayout(new MigLayout("", strings[2], strings[29]));

        reverseCheck = new JCheckBox(Messages2.get(strings[4]));
        reverseCheck.addActionListener(event -> notifyChanged());

        panel.add(reverseCheck, strings[14]);

        panel.add(new JLabel(Messages2.get(strings[23])), strings[3]);

        stepSpinner = new JSpinner();
        stepSpinner.setToolTipText(Messages.format(strings[34], MIN_COUNT, MAX_COUNT));
        stepSpinner.addChangeListener(event -> notifyChanged());

        stepSpinner.setModel(
                new SpinnerNumberModel(5, MIN_COUNT, MAX_COUNT, 1));

        panel.add(stepSpinner, strings[43]);

        flagCheck = new JCheckBox(Messages2.get(strings[26]));
        flagCheck.setEnabled(true);
        flagCheck.addActionListener(event -> notifyChanged());

        panel.add(flagCheck, strings[47]);

        panel.add(new JLabel(Messages2.get(strings[21])), strings[22]);

        countSpinner = new JSpinner();
        countSpinner.setToolTipText(Messages.format(strings[38], MIN_COUNT, MAX_COUNT));
        countSpinner.setEnabled(true);
        countSpinner.addChangeListener(event -> notifyChanged());

        countSpinner.setModel(
                new SpinnerNumberModel(5, MIN_COUNT, MAX_COUNT, 1));

        panel.add(countSpinner, strings[6]);

        panel.add(new JLabel(Messages2.get(strings[20])), strings[8]);

        JSpinner rateSpinner = new JSpinner();
        rateSpinner.setToolTipText(Messages.format(strings[30], MIN_COUNT, MAX_COUNT));
        rateSpinner.setEnabled(true);
        rateSpinner.addChangeListener(event -> notifyChanged());

        // A double model from 0.001 to 40.0 with step 1.0, unlike the integer spinners.
        rateSpinner.setModel(
                new SpinnerNumberModel(Config.getDefaultRate(), 0.001, 40.0, 1.0));

        panel.add(rateSpinner, strings[16]);

        JSpinner factorSpinner = new JSpinner();
        // Holds Double values from 0.1 to 10.0 in steps of 0.2.
        factorSpinner.setModel(new SpinnerNumberModel(Config.getDefaultFactor(), 0.1, 10.0, 0.2));

        // This label text is taken straight from the table instead of through Messages2.
        panel.add(new JLabel(strings[7]), strings[41]);
        panel.add(factorSpinner, strings[32]);

        factorSpinner.addChangeListener(event -> notifyChanged());

        // Load maps the signed interval to a magnitude plus direction: an interval of 3 shows 3
        // with reverseCheck selected, and -3 shows 3 with it cleared.
        bindings.add(new Binding(() -> {
            // Load
            int interval = getInterval();

            stepSpinner.setValue(Math.abs(interval));
            reverseCheck.setSelected(interval > 0);

            countSpinner.setValue(Math.abs(getCount()));

            flagCheck.setSelected(settings.flag);

            // The rate spinner is always reset to the configured default, not to the rate stored
            // in Scale.
            rateSpinner.setValue(Config.getDefaultRate());
            // settings.factor is a float widened to double so the spinner's Double model accepts
            // it; save narrows it back with floatValue.
            factorSpinner.setValue((double) settings.factor);
        }, () -> {
            // Save
            int[] debugFlags = PreferencesDialog.getDebugFlags();

            int pos = (int) stepSpinner.getValue();

            // A selected reverseCheck stores the step as positive and a cleared one as negative,
            // matching load. Non-null debug flags make the second call overwrite the positive
            // value with the negative one.
            if (reverseCheck.isSelected()) {
                ScreenSettings.setInterval(pos);
                if (debugFlags != null) {
                    ScreenSettings.setInterval(-pos);
                }
            } else {
                ScreenSettings.setInterval(-pos);
            }
            // The count goes to both settings and the controller; getCount reads it back from
            // settings.
            settings.count = (int) countSpinner.getValue();

            getController().setCount((int) countSpinner.getValue());

            settings.flag = flagCheck.isSelected();

            getController().setFlag(flagCheck.isSelected());

            Scale.setRate((double) rateSpinner.getValue());
            // The cast to Double matches the type the factor model produces from its double
            // bounds.
            settings.factor = ((Double) factorSpinner.getValue()).floatValue();
        }));

        return panel;
    }

    /**
     * A stored count of 0 is treated as unset and replaced by the configured default.
     */
    private int getCount() {
        return settings.count != 0 ?
                settings.count :
                Config.getDefaultCount();
    }

    /**
     * As with the count, a stored interval of 0 falls back to the configured default.
     */
    private int getInterval() {
        return ScreenSettings.getInterval() != 0 ?
                ScreenSettings.getInterval() :
                Config.getDefaultInterval();
    }

    private int getOffset() {
        int offset = (int) offsetSpinner.getValue();

        if (negateCheck.isSelected()) {
            offset = -offset;
        }

        return offset;
    }

    /**
     * The cast to int applies to whichever value the conditional picks, the stored scale or the
     * default.
     */
    private int getScale() {
        return (int) (Scale.getScale() != 0 ?
                Scale.getScale() :
                Config.getDefaultScale());
    }

    /**
     * A stored limit of 0 falls back to the configured default.
     */
    private int getLimit() {
        return settings.limit != 0 ?
                settings.limit :
                Config.getDefaultLimit();
    }

    // Decodes the string table: two encoded blocks of length-prefixed chunks.
    static {
        // Sized to the highest index the panel reads, 47.
        String[] decoded = new String[48];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = ',';
        int index = -1;
        // Each character is XORed with this block key combined with a mask that repeats every
        // seven positions.
        int key = 35;
        boolean secondBlock = false;
        while (true) {
            index++;
            String chunk = data.substring(index, index + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            // a chunk of at most one char is decoded once before the length is checked
            for (boolean first = chars.length <= 1; first || pos < chars.length; first = false) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            }
            decoded[count++] = new String(chars).intern();
            // After each chunk, the next character of the data gives the length of the following
            // chunk; running past the end finishes the block.
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            // Two passes only: the first end switches to the second block with its own key and
            // starting length, and the second end leaves the loop.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u0019';
            index = -1;
            key = 56;
        }
        // Assigned exactly once, so every constructor sees the full table.
        strings = decoded;
    }
}
