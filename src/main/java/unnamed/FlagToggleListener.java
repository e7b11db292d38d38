/*
 * An action listener on a toggle box that adds the given panel to the box's own container when the
 * box is cleared and removes it when the box is ticked. It then has the frame lay out and draw
 * itself again.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Shows the panel of a frame's time buttons beside the box that toggles it while the box is cleared, and takes it
 * away while the box is ticked.
 */
class FlagToggleListener implements ActionListener {

    private final BookingFrame frame;
    private final JPanel panel;

    FlagToggleListener(BookingFrame frame, JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Takes for granted that the event comes from a button; any other source throws
        // ClassCastException.
        AbstractButton box = (AbstractButton) event.getSource();
        Container parent = box.getParent();
        if (box.isSelected()) {
            parent.remove(panel);
        } else {
            // The panel is added at the end of the parent, with the layout constraint string
            // passed as given.
            parent.add(panel, "span, wrap");
        }
        // Without validate, the container would keep its old layout after the add or remove;
        // repaint then shows the result.
        frame.validate();
        frame.repaint();
    }
}
