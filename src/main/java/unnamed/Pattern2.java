/*
 * Reads the pattern options from the pattern node of the stored preferences, and names the group
 * after that node.
 */
package unnamed;

import java.util.List;
import java.util.prefs.Preferences;

/** The options of the patterns, a group of the user's settings. */
class Pattern2 {

    private static final Preferences node = Config.store.node("pattern");

    static List<ResultIndex.Option> getOptions() {
        return ResultIndex.Option.of(node);
    }

    /** The group's name. */
    static Messages getCategory() {
        return new Messages(node.name());
    }
}
