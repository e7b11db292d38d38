/*
 * Adds to a tab's title and tooltip what a table tab needs: its model context, its icon, its
 * settings key and a call that binds a table to its rows.
 */
package unnamed;

import javax.swing.Icon;

/** What a tab of tables shows: the context whose model its table shows, its icon, and the key of its settings. */
public interface TableSpec extends TabSource {

    String getSettingsKey();

    /** The table shows the tab's rows from now on. */
    void attachTable(SortableTable table);

    AppContext getModel();

    Icon getIcon();
}
