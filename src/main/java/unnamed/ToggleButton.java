/*
 * A toggle button whose text, icon of the given size and tooltip are all set up by
 * ComponentUtil.setupButton when it is built.
 */
package unnamed;

import javax.swing.JToggleButton;

/** A toggle button of a tool bar: a text, an icon of the resources at a size, and a tooltip. */
class ToggleButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    ToggleButton(String text, String iconName, int size, String toolTip) {
        ComponentUtil.setupButton(text, iconName, size, toolTip, this);
    }
}
