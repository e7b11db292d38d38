/*
 * A check box that passes its text straight to JCheckBox and adds no behaviour of its own.
 */
package unnamed;

import javax.swing.JCheckBox;

/** A kind of file that a source can hold, ticked where it holds some. */
class OptionBox extends JCheckBox {

    private static final long serialVersionUID = 1L;

    OptionBox(String text) {
        super(text);
    }
}
