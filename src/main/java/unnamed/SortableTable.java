/*
 * Extends JXTable with a model setter, a renderer setter and search filtering. A search event's
 * criteria become a row filter that offers each row as a map from column name to value. Clearing a
 * search, or a search with null criteria, removes the filter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.RowFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/** A table whose rows are sorted by a click on a column's head, and filtered by the searches of a search panel. */
public class SortableTable extends JXTable implements SearchListener {

    private static final long serialVersionUID = 1L;
    private static boolean flag;

    /** A switch of the program that only feeds opaque branches. */
    static boolean checkFlag() {
        return flag;
    }

    void applyModel(TableModel model) {
        setModel(model);
    }

    /** @param formatter what draws the cells, or null for the table's own drawing */
    void setFormatter(TableCellRenderer formatter) {
        // Null puts back a new DefaultTableCellRenderer for all Object columns, rather than
        // leaving that renderer unset.
        setDefaultRenderer(Object.class, formatter != null ? formatter : new DefaultTableCellRenderer());
    }

    /** Shows only the rows that match the search's criteria. */
    @Override
    public void searchPerformed(SearchEvent event) {
        CriterionGroup criteria = event.getCriteria();
        if (criteria == null) {
            // A search with no criteria shows all rows.
            setRowFilter(null);
            return;
        }
        setRowFilter(new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                // The map is built afresh for each row on each filtering pass. If two columns
                // share a name, the later column's value is kept.
                Map<String, Object> row = new HashMap<>();
                for (int column = 0; column < entry.getValueCount(); column++) {
                    row.put(entry.getModel().getColumnName(column), entry.getValue(column));
                }
                // The filter keeps this criteria group until the next search or clear replaces it.
                return criteria.matches(row);
            }
        });
    }

    @Override
    public void searchCleared(SearchEvent event) {
        // Has the same effect as a search with no criteria: all rows are shown.
        setRowFilter(null);
    }
}
