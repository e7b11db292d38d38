package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/** A whole number between bounds that the user sets, with its label before it. */
class LabeledSpinner extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel label;
    private final JSpinner spinner;

    LabeledSpinner(String text, int min, int max, int value) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        label = new JLabel(text);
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
        spinner.addChangeListener(event -> listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null)));
    }
}
