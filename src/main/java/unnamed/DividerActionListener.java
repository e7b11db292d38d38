/*
 * Sets the view options panel's display toggle to a fixed state when the action runs. This
 * constructor variant passes true, and the DividerListener subclass passes false. The toggle's own
 * listeners then show or hide the split pane's side.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** Shows the side of the split pane of the view options, as the divider's right button does: the display toggle is on. */
class DividerActionListener extends ActionBase {

    private static final long serialVersionUID = 1L;

    final ViewOptionsPanel panel;
    private final boolean shown;

    DividerActionListener(ViewOptionsPanel panel, Object context, String name, Component component) {
        // Defaults to showing the side.
        this(panel, context, name, component, true);
    }

    /** @param shown whether the side is shown: the state that the display toggle is set to */
    DividerActionListener(ViewOptionsPanel panel, Object context, String name, Component component, boolean shown) {
        super(context, name, component);
        this.panel = panel;
        this.shown = shown;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Does nothing while the panel has no toggle yet.
        if (panel.displayToggle != null) {
            // setSelected fires the toggle's item and change events only when the state actually
            // changes.
            panel.displayToggle.setSelected(shown);
        }
    }
}
