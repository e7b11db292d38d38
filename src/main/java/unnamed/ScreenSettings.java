/*
 * Gives static access to the screen settings: options and the group name come from the screen node
 * under Config.store, while the interval is kept on Config.store itself and the screen index comes
 * from Config.
 */
package unnamed;

import java.util.List;
import java.util.prefs.Preferences;

/** The settings of the screen, kept in the user's settings: the interval of the views' steps, the screen used, and the further options of its group. */
class ScreenSettings {

    private static final Preferences node = Config.store.node("screen");

    static List<ResultIndex.Option> getOptions() {
        return ResultIndex.Option.of(node);
    }

    /** The group's name. */
    static Messages getCategory() {
        // node.name() is the node's own name, here screen.
        return new Messages(node.name());
    }

    /** The interval of the views' steps, negative for steps back; 0 where it is not set. */
    static int getInterval() {
        return Config.store.getInt("interval", 0);
    }

    static void setInterval(int interval) {
        Config.store.putInt("interval", interval);
    }

    static int getScreen() {
        return Config.getScreen();
    }
}
