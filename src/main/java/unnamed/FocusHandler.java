package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Does what a part of a window does when it gets the focus, and when it loses it. */
class FocusHandler extends FocusAdapter {

    private final Runnable onGained;
    private final Runnable onLost;

    /** Selects the text of the key field when it gets the focus, so that typing replaces it. */
    FocusHandler(KeyEntryDialog dialog) {
        this(() -> dialog.keyField.selectAll(), () -> { });
    }

    /**
     * Shows the settings of the viewer in the settings panel when it gets the focus, and has the devices
     * draw with them when it loses it.
     */
    FocusHandler(PreferencesDialog dialog, Runnable apply, Runnable sync) {
        this(sync, apply);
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
}
