/*
 * Wraps two actions, one run when focus is gained and one when it is lost, and fires them for
 * component focus events and window focus events alike, so one instance can be registered as
 * either kind of listener. Each public constructor builds the pair for one kind of owner, and all
 * of them go through the private constructor, whose first action is the one run on gain.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Does what a part of a window does when it gets the focus, and when it loses it. */
class FocusHandler extends FocusAdapter implements WindowFocusListener {

    private final Runnable onGained;
    private final Runnable onLost;

    /** Selects the text of the key field when it gets the focus, so that typing replaces it. */
    FocusHandler(KeyEntryDialog dialog) {
        // Nothing is done when the field loses the focus.
        this(() -> dialog.keyField.selectAll(), () -> { });
    }

    /**
     * Shows the settings of the viewer in the settings panel when it gets the focus, and has the devices
     * draw with them when it loses it.
     */
    FocusHandler(PreferencesDialog dialog, Runnable apply, Runnable sync) {
        // The sync action is passed first, so it runs on gain, and the apply action runs on loss;
        // swapping them would apply stale settings when the dialog is entered.
        this(sync, apply);
    }

    /** Gives the frame the keys while it has the focus. */
    FocusHandler(AddItemFrame frame) {
        // ifPresent skips the step when no window manager is active, so the handler does nothing
        // in that case.
        this(() -> WindowManager.getActive().ifPresent(manager -> manager.addKeyHandler(frame)),
                () -> WindowManager.getActive().ifPresent(manager -> manager.removeKeyHandler(frame)));
    }

    private FocusHandler(Runnable onGained, Runnable onLost) {
        this.onGained = onGained;
        this.onLost = onLost;
    }

    @Override
    public void focusGained(FocusEvent event) {
        onGained.run();
    }

    @Override
    public void focusLost(FocusEvent event) {
        onLost.run();
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        onGained.run();
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        onLost.run();
    }
}
