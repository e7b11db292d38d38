/*
 * Lays a preferences panel's rows along one BoxLayout axis. It keeps a callback that copies the
 * settings into its controls, which refresh runs whenever the panel should show them again.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A panel of the preferences whose rows are stacked along an axis, and which shows the settings again when asked. */
class SettingsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Runnable sync;

    /**
     * @param axis the axis of {@link BoxLayout} that the rows are stacked along
     * @param sync what shows the settings in the panel's controls
     */
    SettingsPanel(PreferencesDialog dialog, int axis, Runnable sync) {
        this.sync = sync;
        setLayout(new BoxLayout(this, axis));
    }

    /** Shows the settings in the panel's controls again. */
    void refresh() {
        // Runs the callback every time; the panel itself holds no settings.
        sync.run();
    }
}
