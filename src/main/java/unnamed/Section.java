/*
 * A titled panel of labelled text fields, made in one of two forms: from a list of options with
 * one row each, or as one row of axis limits with a check box, two fields and a unit. Fields stand
 * at the same index as their options, so load and save copy values across by index. save writes
 * nothing while any field is blank.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/** A titled part of a settings panel that shows the options of a group of settings, each with its value in a field. */
class Section extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<ResultIndex.Option> options;
    /**
     * Index i matches options index i; the limits form adds its two fields with no option behind
     * them.
     */
    private final List<JTextField> fields = new ArrayList<>();

    /** @param onChange what is run when a value is changed, or null */
    Section(List<ResultIndex.Option> options, String title, Runnable onChange) {
        this.options = options;
        setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), title));
        // Two columns: the label, and the field that takes the spare width.
        setLayout(new MigLayout("", "[][grow,fill]", ""));
        for (ResultIndex.Option option : options) {
            JTextField field = new JTextField(10);
            // Each edit recolors the field and then runs onChange, if one is given.
            ComponentUtil.onChange(field, e -> changed(field, onChange));
            add(new JLabel(option.getName()));
            add(field, "wrap");
            fields.add(field);
        }
    }

    private void changed(JTextField field, Runnable onChange) {
        // Blank text, including text of only spaces, turns the field red, matching what
        // getErrorCount counts as an error.
        field.setForeground(field.getText().isBlank() ? Color.RED : UIManager.getColor("TextField.foreground"));
        if (onChange != null) {
            onChange.run();
        }
    }

    /** The count of the fields that hold no valid value: those that are empty. */
    int getErrorCount() {
        int count = 0;
        for (JTextField field : fields) {
            if (field.getText().isBlank()) {
                count++;
            }
        }
        return count;
    }

    /** Shows the options' values in the fields; false where an option can't be read. */
    boolean load() {
        for (int i = 0; i < options.size(); i++) {
            fields.get(i).setText(options.get(i).getValue());
        }
        return true;
    }

    /** Keeps the fields' values as the options'; false where a field holds no valid value. */
    boolean save() {
        // The save is all or nothing: one blank field leaves every option untouched.
        if (getErrorCount() > 0) {
            return false;
        }
        for (int i = 0; i < options.size(); i++) {
            // Values are trimmed, so " 12 " is kept as "12".
            options.get(i).setValue(fields.get(i).getText().trim());
        }
        return true;
    }

    private JCheckBox limitBox;

    /**
     * A section of the limits of an axis: whether it is limited, and its lowest and highest value in their unit.
     * @param enabled whether the section can be changed
     */
    Section(String title, String lower, String upper, String unit, boolean limited, boolean enabled) {
        // Starts with no options, so load and save copy no values in this form, though save still
        // refuses while a limit field is blank.
        this(List.of(), title, null);
        limitBox = new JCheckBox("", limited);
        limitBox.setEnabled(enabled);
        add(limitBox);
        // The lower field is added first, so getField(0) is the lower limit and getField(1) the
        // upper.
        for (String text : new String[] {lower, upper}) {
            JTextField field = new JTextField(text, 6);
            field.setEnabled(enabled);
            add(field);
            fields.add(field);
        }
        add(new JLabel(unit), "wrap");
    }

    /** Whether the axis is limited, in a section of the limits of an axis. */
    JCheckBox getLimitBox() {
        return limitBox;
    }

    /** The field of the lowest value (0) or the highest (1) of a section of limits, or of an option's value. */
    JTextField getField(int index) {
        return fields.get(index);
    }
}
