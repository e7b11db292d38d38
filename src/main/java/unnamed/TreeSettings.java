/*
 * Static settings backed by Config.store, each read afresh with a default on every call, plus two
 * shared maps. update writes the current column list back so that it is kept for later runs.
 * components stays null until it is assigned.
 */
package unnamed;

import java.util.ArrayList;

/** The settings of the scan window's tree table, which the user keeps from run to run. */
class TreeSettings {

    /** The names of the icons of the items, by the names of their kinds. */
    static final PropertyMap iconNames = new PropertyMap();
    /** The parts of the scan window: its tree, table and panel, by name. */
    static PropertyMap components;

    /** The names of the table's columns: the title's, then those of the properties shown. */
    static String[] getColumnNames() {
        // The names are comma separated; the default is the NAME column alone.
        return Config.store.get("treeColumns", PropertyKey2.NAME.name()).split(",");
    }

    static boolean isShowGrid() {
        return Config.store.getBoolean("treeGrid", false);
    }

    static int getColumnWidth() {
        return Config.store.getInt("treeColumnWidth", 150);
    }

    /** Keeps the columns for the next runs. */
    static void update() {
        // Writes back what it has just read, so a missing entry gets its default stored, for
        // example the NAME column alone.
        Config.store.put("treeColumns", String.join(",", getColumnNames()));
    }

    /** The columns that are drawn in their own way: none. */
    static ArrayList<Integer> getPaintFlags() {
        // Returns a new empty list on each call, so callers may change it freely.
        return new ArrayList<>();
    }

    /** The style of the table's header: the look's own. */
    static PropertyMap getHeaderStyle() {
        return new PropertyMap();
    }

    /** The search options of the table that the user kept, or null. */
    static String getSavedHeaders() {
        return Config.store.get("treeHeaders", null);
    }

    static double getLowerBound() {
        // The bounds default to 0 and 1 when nothing is stored.
        return Config.store.getDouble("treeLowerBound", 0);
    }

    static double getUpperBound() {
        return Config.store.getDouble("treeUpperBound", 1);
    }
}
