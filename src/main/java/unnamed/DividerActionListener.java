package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** Shows the side of the split pane of the view options, as the divider's right button does: the display toggle is on. */
class DividerActionListener extends ActionBase {

    private static final long serialVersionUID = 1L;

    final ViewOptionsPanel panel;

    DividerActionListener(ViewOptionsPanel panel, Object context, String name, Component component) {
        super(context, name, component);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (panel.displayToggle != null) {
            panel.displayToggle.setSelected(true);
        }
    }
}
