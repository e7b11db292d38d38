package unnamed;

import geom.Vector3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The clear button of a tool panel: ends its session and sets its direction to none. */
class ClickHandler extends AbstractAction {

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
}
