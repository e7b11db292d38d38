/*
 * Runs one action when the component is shown and another when it is hidden. The public
 * constructors only choose the two actions and pass them to the private one. The hide action is
 * left empty where nothing needs doing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/** Does what a part of a window does each time it is shown, and each time it is hidden. */
class ResizeListener extends ComponentAdapter {

    private final Runnable onShown;
    private final Runnable onHidden;

    /** Fills the activation dialog with the state of the licence, and sizes it to that, each time it is shown. */
    ResizeListener(ActivationDialog dialog) {
        this(dialog::refresh, () -> { });
    }

    /**
     * Shows the settings of the viewer in the settings panel each time it is shown; when it is hidden, the
     * colour mode chosen is kept in the state and the devices draw with the settings.
     * @param colorButton the button of the colour mode, which <code>grayButton</code> is the other choice to
     */
    ResizeListener(PreferencesDialog dialog, Runnable apply, Runnable sync, AbstractButton colorButton,
            AbstractButton grayButton, StateHolder state) {
        this(sync, () -> {
            // Colour mode counts only when the colour button is selected and the grey one isn't;
            // both selected gives false.
            state.value = colorButton.isSelected() && !grayButton.isSelected();
            // apply runs after the state is written, so it sees the chosen mode.
            apply.run();
        });
    }

    /** Shows the state of the node of the status panel anew each time the panel is shown. */
    ResizeListener(StatusReportPanel panel) {
        this(panel::refresh, () -> { });
    }

    private ResizeListener(Runnable onShown, Runnable onHidden) {
        this.onShown = onShown;
        this.onHidden = onHidden;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        onShown.run();
    }

    @Override
    public void componentHidden(ComponentEvent event) {
        onHidden.run();
    }
}
