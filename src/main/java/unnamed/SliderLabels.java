/*
 * Puts labels on a slider at three values, its minimum, midpoint and maximum, using text from a
 * formatter, and turns label painting on.
 */
package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JSlider;

/** Labels the sliders of the settings: their least, middle and greatest values, written as the slider's values are. */
class SliderLabels {

    /** Labels the slider with its values as the formatter writes them. */
    static void setLabelFormatter(JSlider slider, Function<Integer, String> formatter) {
        Hashtable<Integer, JLabel> labels = new Hashtable<>();
        int min = slider.getMinimum();
        int max = slider.getMaximum();
        // The midpoint uses integer division, so a range of 0 to 5 is labelled at 0, 2 and 5.
        // Where values coincide, as in a one-value range, the table keeps a single label per
        // value.
        for (int value : new int[] { min, (min + max) / 2, max }) {
            labels.put(value, new JLabel(formatter.apply(value)));
        }
        // The range is read only once, so a later change of the minimum or maximum leaves these
        // labels in place.
        slider.setLabelTable(labels);
        slider.setPaintLabels(true);
    }

    /** Labels the slider with its values as numbers. */
    static void initLabels(JSlider slider) {
        setLabelFormatter(slider, String::valueOf);
    }

    /** Labels the slider as {@link #setLabelFormatter(JSlider, Function)} does, where it has no labels of its own yet. */
    static void attach(JSlider slider, Function<Integer, String> formatter) {
        // A slider that already has a label table keeps it, and the formatter is then not used.
        if (slider.getLabelTable() == null) {
            setLabelFormatter(slider, formatter);
        }
    }
}
