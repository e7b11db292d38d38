/*
 * Nearly all state is static and shared program-wide: the dock list, the selected view index and
 * the two shown flags. The single instance only reads lists from the settings. Option wraps one
 * key of a Preferences node and reads and writes it live.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The index of the program's views and of its options: the docks that show the views and the one selected,
 * whether the options and the display are shown, and the lists of items that the user's settings hold.
 */
class ResultIndex {

    private static final ResultIndex instance = new ResultIndex();
    private static final List<DockParent> docks = new ArrayList<>();
    private static int viewIndex;
    private static boolean optionsShown;
    private static boolean displayShown;

    static ResultIndex instance() {
        return instance;
    }

    /** The items of the list of the key in the user's settings, one a line; none where the list is not set. */
    List<String> getList(String key) {
        String items = Config.store.get(key, "");
        // Items are split on newlines. An unset or empty entry gives an empty list, and trailing
        // empty lines are dropped, so "a\nb\n" gives [a, b]. The returned list is fixed-size.
        return items.isEmpty() ? List.of() : Arrays.asList(items.split("\n"));
    }

    /** The context that the views' actions work in. */
    static AppContext getContext() {
        return AppContext.get();
    }

    /** Selects the view of the index: its dock, where there is one, is shown. */
    static void select(int index) {
        // The index is stored even when no dock matches it; only an index within the list
        // activates a dock.
        viewIndex = index;
        if (index >= 0 && index < docks.size()) {
            docks.get(index).activate();
        }
    }

    static int getViewIndex() {
        return viewIndex;
    }

    /** Shows the options, or hides them. */
    static void toggleOptions() {
        optionsShown = !optionsShown;
    }

    static void setDisplay(boolean shown) {
        displayShown = shown;
    }

    static Session3 getSession() {
        return Session3.current();
    }

    static List<DockParent> getDocks() {
        // The live list is returned, so adding to it registers docks for select and getDock.
        return docks;
    }

    static DockParent getDock(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return docks.get(index);
    }

    /** An option of a group of the user's settings: a key of the group's node in the settings, with its value. */
    static class Option {

        private final Preferences node;
        private final String key;

        Option(Preferences node, String key) {
            this.node = node;
            this.key = key;
        }

        /** The options of the group: the keys that its node holds; none where the settings can't be read. */
        static List<Option> of(Preferences node) {
            List<Option> options = new ArrayList<>();
            try {
                // The keys are read once here; keys added to the node later don't join this list.
                for (String key : node.keys()) {
                    options.add(new Option(node, key));
                }
            } catch (BackingStoreException e) {
                Log.logger.error(Log.describe(e));
            }
            return options;
        }

        String getName() {
            return key;
        }

        String getValue() {
            // A missing key reads as the empty string.
            return node.get(key, "");
        }

        void setValue(String value) {
            // Writes through to the node; Preferences may persist the change later rather than at
            // once.
            node.put(key, value);
        }
    }
}
