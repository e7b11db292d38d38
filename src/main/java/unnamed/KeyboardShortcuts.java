package unnamed;

import java.awt.KeyboardFocusManager;

/**
 * Registers a global keyboard shortcut handler for a workspace context.
 *
 * <p>The dispatcher is installed via {@link KeyboardFocusManager} and works
 * independently of individual component focus.
 */
public class KeyboardShortcuts {

	/** The workspace context used by the dispatcher. */
	Context workspace = null;

	/**
	 * Creates {@code KeyboardShortcuts} and immediately installs the global
	 * key dispatcher.
	 *
	 * @param workspace the workspace context
	 */
	public KeyboardShortcuts(final Context workspace) {

		this.workspace = workspace;

		this.installKeyDispatcher();
	}

	/**
	 * Installs a global key dispatcher on the current
	 * {@link KeyboardFocusManager}. Any exception during installation is
	 * logged at debug level.
	 */
	private void installKeyDispatcher() {

		try {

			KeyboardFocusManager kfm = 
					KeyboardFocusManager.getCurrentKeyboardFocusManager();
			kfm.addKeyEventDispatcher(new SpaceKeyDispatcher(this));

		} catch (Exception ex) {

			Log.logger.debug(Log.formatException(ex));
		}
	}
}
