/*
 * Puts a label and a spinner side by side. The spinner covers either a bounded whole-number range
 * or, through the second constructor, the indices of a name list whose text field shows and parses
 * names. Enabling and listeners pass straight to the spinner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

/** A whole number between bounds that the user sets, with its label before it. */
class LabeledSpinner extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label;
    private final JSpinner spinner;

    LabeledSpinner(String text, int min, int max, int value) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        label = new JLabel(text);
        // The start value is clamped into range: min 0, max 10 and value 15 start at 10.
        spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, 1));
        label.setLabelFor(spinner);
        add(label);
        add(spinner);
    }

    int getValue() {
        return (Integer) spinner.getValue();
    }

    void setValue(int value) {
        spinner.setValue(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    /** The listener is told each time the number changes. */
    void addChangeListener(ChangeListener listener) {
        spinner.addChangeListener(listener);
    }

    /** As {@link #addChangeListener(ChangeListener)}, told by an action of the spinner. */
    void addListener(ActionListener listener) {
        // Each change becomes an ActionEvent with this panel as its source and no command.
        spinner.addChangeListener(event -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)));
    }

    /** A choice of one of the names, with its label before it: its value is the index of the name chosen. */
    LabeledSpinner(String text, String[] names, int value) {
        // The names set the range 0 to length minus 1; an empty array gives a maximum below the
        // minimum, which the spinner model rejects.
        this(text, 0, names.length - 1, value);
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setFormatterFactory(
                new DefaultFormatterFactory(new JFormattedTextField.AbstractFormatter() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object stringToValue(String name) throws ParseException {
                        // Typed text must equal a name exactly; anything else throws
                        // ParseException and is not taken as a value.
                        int index = Arrays.asList(names).indexOf(name);
                        if (index < 0) {
                            throw new ParseException(name, 0);
                        }
                        return index;
                    }

                    @Override
                    public String valueToString(Object index) {
                        // With names {"low", "high"}, index 1 shows "high".
                        return index == null ? "" : names[(Integer) index];
                    }
                }));
    }

    void setMaximum(int max) {
        ((SpinnerNumberModel) spinner.getModel()).setMaximum(max);
        // The model does not move its value when given a new maximum, so this code does: a value
        // of 8 with a maximum of 5 becomes 5.
        if (getValue() > max) {
            setValue(max);
        }
    }

    void addActionListener(ActionListener listener) {
        addListener(listener);
    }
}
