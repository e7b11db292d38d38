/*
 * Maps an evenly spaced decimal range onto a Swing slider's integer positions: position 0 is min,
 * and each further position adds one step.
 */
package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider of decimal values from a least to a greatest one, in steps: each step is one of its positions. */
class RangeSlider extends JSlider {

    private static final long serialVersionUID = 1L;

    private final double min;
    private final double step;

    RangeSlider(double min, double max, double step) {
        // The top position is the number of steps in the range, rounded so a quotient such as
        // 9.999999 still gives 10.
        super(0, (int) Math.round((max - min) / step));
        this.min = min;
        this.step = step;
    }

    /** Turns a position of the slider into its value. */
    Function<Integer, Double> valueMapper() {
        // E.g. min 0.5 and step 0.25 turn position 3 into 1.25.
        return position -> min + position * step;
    }

    double getDoubleValue() {
        return valueMapper().apply(getValue());
    }

    /** Moves the slider to the position nearest the value. */
    void setDoubleValue(double value) {
        // JSlider's model clamps the rounded position into range, so a value past min or max lands
        // on an end.
        setValue((int) Math.round((value - min) / step));
    }
}
