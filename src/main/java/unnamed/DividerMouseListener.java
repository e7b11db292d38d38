package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Where the divider's left button of the view options is clicked, it is hidden and the right one shown. */
class DividerMouseListener extends MouseAdapter {

    final ViewOptionsPanel panel;

    DividerMouseListener(ViewOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.leftDividerButton.setVisible(false);
        panel.rightDividerButton.setVisible(true);
    }
}
