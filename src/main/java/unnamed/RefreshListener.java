/*
 * On every action event, asks the frame it was built with to validate its output; the frame field
 * is package-visible, so subclasses such as RecountListener share it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Counts the space that the disk space frame's output needs again after an option of it changed. */
class RefreshListener implements ActionListener {

    final DiskSpaceFrame frame;

    RefreshListener(DiskSpaceFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.validateOutput();
    }
}
