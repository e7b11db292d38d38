package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the space of the scan window's folders again each time the output folder's text changes. */
class OutputDocListener implements DocumentListener {

    private final MainWindow2 frame;

    OutputDocListener(MainWindow2 frame) {
        this.frame = frame;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        frame.validatePaths();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        frame.validatePaths();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        frame.validatePaths();
    }
}
