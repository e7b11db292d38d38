package unnamed;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Enables the grid options of the scan window while its grid box is ticked. */
class GridToggleListener implements ChangeListener {

    private final MainWindow2 frame;

    GridToggleListener(MainWindow2 frame) {
        this.frame = frame;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        frame.setPanelEnabled(frame.gridPanel, ((AbstractButton) event.getSource()).isSelected());
    }
}
