/*
 * Shows a text in a message dialog over a component each time the action fires. The text comes
 * from a supplier that is asked at every press, so the description is built anew each time. The
 * short constructor passes the booking frame both as the dialog's parent and as the source of the
 * description.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button's action of a booking frame: it shows the frame's description. */
class ToggleListener2 extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final Component frame;
    private final Supplier<String> description;

    ToggleListener2(BookingFrame frame, String name) {
        this(frame, frame::buildDescription, name);
    }

    /** The action that shows the description that the supplier gives, over the frame. */
    protected ToggleListener2(Component frame, Supplier<String> description, String name) {
        super(name);
        this.frame = frame;
        this.description = description;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JOptionPane.showMessageDialog(frame, description.get());
    }
}
