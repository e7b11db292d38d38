/*
 * The hiding twin of DividerActionListener: the same action with the toggle state fixed to off.
 */
package unnamed;

import java.awt.Component;

/** Hides the side of the split pane of the view options, as the divider's left button does: the display toggle is off. */
class DividerListener extends DividerActionListener {

    private static final long serialVersionUID = 1L;

    DividerListener(ViewOptionsPanel panel, Object context, String name, Component component) {
        super(panel, context, name, component, false);
    }
}
