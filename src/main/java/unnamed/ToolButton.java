/*
 * A JButton whose text, resource icon, size and tooltip are all applied to itself by
 * ComponentUtil.setupButton when it is made.
 */
package unnamed;

import javax.swing.JButton;

/** A button of a tool bar: a text, an icon of the resources at a size, and a tooltip. */
class ToolButton extends JButton {

    private static final long serialVersionUID = 1L;

    ToolButton(String text, String iconName, int size, String toolTip) {
        ComponentUtil.setupButton(text, iconName, size, toolTip, this);
    }
}
