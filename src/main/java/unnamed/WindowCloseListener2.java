/*
 * One listener class for two kinds of window. The constructor picks the action that a close
 * request runs: the mode dialog's onCancel, or disposing the converter's frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does what closing a window means: cancels the choice of mode, which keeps the mode in use, or
 * closes the batch converter with the windows that it owns.
 */
class WindowCloseListener2 extends WindowAdapter {

    private final Runnable action;

    /** @param currentMode the mode in use, which the dialog keeps when it is cancelled */
    WindowCloseListener2(ModeChoiceDialog dialog, LicenseType currentMode) {
        this.action = dialog::onCancel;
    }

    WindowCloseListener2(BatchConverter converter) {
        // The frame is read here, when the listener is made, so a frame assigned to the converter
        // later is not the one disposed.
        this.action = converter.frame::dispose;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        action.run();
    }
}
