package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets a frame take its own keys while it has the focus. */
class FrameFocusListener implements WindowFocusListener {

    final BaseFrame owner;

    FrameFocusListener(BaseFrame owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        WindowManager manager = WindowManager.getInstance();
        if (manager != null) {
            manager.addKeyHandler(owner);
        }
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        WindowManager manager = WindowManager.getInstance();
        if (manager != null) {
            manager.removeKeyHandler(owner);
        }
    }
}
