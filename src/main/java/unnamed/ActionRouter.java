/*
 * Ties a main window to a key dispatcher that sends the docked viewer's keys to that window's
 * actions.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

/** Routes the keys pressed in the docked page viewer to its workspace's actions. */
public class ActionRouter {

    final MainWindow4 window;

    ActionRouter(MainWindow4 window) {
        this.window = window;
        // The dispatcher is added to the current focus manager, so it sees key events from every
        // window before the focused component does; every new router adds one more dispatcher.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new NavigationKeyDispatcher(this));
    }
}
