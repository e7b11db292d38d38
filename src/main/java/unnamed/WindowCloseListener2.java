package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the choice of mode when its window is closed, which keeps the mode in use. */
class WindowCloseListener2 extends WindowAdapter {

    private final ModeChoiceDialog dialog;

    /** @param currentMode the mode in use, which the dialog keeps when it is cancelled */
    WindowCloseListener2(ModeChoiceDialog dialog, LicenseType currentMode) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.onCancel();
    }
}
