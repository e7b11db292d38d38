package unnamed;

import geom.Vector3;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;

/**
 * The clear button of a tool panel: ends its session and sets its direction to none; and what hands the clicks
 * on an item frame's table on to the frame.
 */
class ClickHandler extends AbstractAction implements MouseListener {

    final ToolPanel owner;

    ClickHandler(ToolPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.stopSession(false);
        owner.applyAxis(Axis.DIR3, new Vector3(), true);
    }

    /** The frame that the clicks on its table are handed on to. */
    private MouseListener frame;

    ClickHandler(AddItemFrame frame) {
        this((ToolPanel) null, "");
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        frame.mouseClicked(event);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        frame.mousePressed(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        frame.mouseReleased(event);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        frame.mouseEntered(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        frame.mouseExited(event);
    }
}
