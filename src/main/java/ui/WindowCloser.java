/*
 * Listens to a conversion dialog's window: a frame close request goes to the dialog's onOk, and
 * once the window is closed the dialog is unregistered from the window manager.
 */
package ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.WindowManager;

/** Closing a conversion dialog by its window's frame cancels it, as its escape key does; once closed it is no window of the program any more. */
class WindowCloser extends WindowAdapter {

    private final ConversionDialog dialog;

    WindowCloser(ConversionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.onOk();
    }

    @Override
    public void windowClosed(WindowEvent event) {
        // windowClosed fires only after the window has been disposed, so the manager keeps the
        // dialog registered until its window is gone.
        WindowManager.getInstance().unregister(dialog);
    }
}
