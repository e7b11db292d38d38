package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Where the divider's right button of the view options is clicked, it is hidden and the left one shown. */
class DividerMouseListener2 extends MouseAdapter {

    final ViewOptionsPanel panel;

    DividerMouseListener2(ViewOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.rightDividerButton.setVisible(false);
        panel.leftDividerButton.setVisible(true);
    }
}
