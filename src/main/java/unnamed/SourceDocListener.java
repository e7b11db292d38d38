package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Loads the source of the scan window again each time its text changes. */
class SourceDocListener implements DocumentListener {

    private final MainWindow2 frame;

    SourceDocListener(MainWindow2 frame) {
        this.frame = frame;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        frame.loadSelectedFile();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        frame.loadSelectedFile();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        frame.loadSelectedFile();
    }
}
