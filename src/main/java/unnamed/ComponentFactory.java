/*
 * Declares how a menu entry's component is made, and builds a tolerance panel whose spinners write
 * straight back to the tolerances.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Makes the component that shows a menu entry; and the controls of the tolerances. */
public interface ComponentFactory {
    JComponent createComponent(String title, Runnable action);

    /** The controls of the tolerances, each labelled with its unit; what is set in them is the tolerances'. */
    static JComponent build(Tolerances tolerances) {
        JPanel panel = new JPanel();
        // The Y axis layout stacks the distance spinner above the angle spinner.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Each spinner starts at the current value; distance ranges from 0 to 1000 millimetres and
        // angle from 0 to 90 degrees, and each change is written back at once.
        LabeledSpinner distance = new LabeledSpinner(LengthUnit.MILLIMETER.getSymbol(), 0, 1000, tolerances.getDistance());
        distance.addChangeListener(event -> tolerances.setDistance(distance.getValue()));
        LabeledSpinner angle = new LabeledSpinner(AngleUnit.DEGREE.getSymbol(), 0, 90, tolerances.getAngle());
        angle.addChangeListener(event -> tolerances.setAngle(angle.getValue()));
        panel.add(distance);
        panel.add(angle);
        return panel;
    }
}
