/*
 * Reads its title text, font and colour from the label each time they are asked for, so changes to
 * the label show on the next paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** A border with a label's text as its title, drawn as the label is: in its font, and greyed while it is disabled. */
public class LabeledBorder extends TitledBorder {

    private static final long serialVersionUID = 1L;
    private final JLabel label;

    /** @param owner the component that the border is drawn round */
    public LabeledBorder(JLabel label, JComponent owner, Border border) {
        super(border);
        // The owner is not kept; only the label is.
        this.label = label;
    }

    @Override
    public String getTitle() {
        return label.getText();
    }

    @Override
    public Font getTitleFont() {
        return label.getFont();
    }

    @Override
    public Color getTitleColor() {
        // A disabled label's title takes the look and feel's disabled-label colour.
        return label.isEnabled() ? label.getForeground() : UIManager.getColor("Label.disabledForeground");
    }
}
