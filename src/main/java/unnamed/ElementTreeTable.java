/*
 * Shows a tree model's items as a striped tree table. Each node's icon is looked up by the simple
 * name of its class, and each node's text is its title. Choosing a row hands that row's item to
 * the provider. A search selects every row whose cells match its criteria, and clearing the search
 * clears the selection, so a search drives the provider through the same selection listener as a
 * click.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.renderer.DefaultTreeRenderer;

/**
 * The tree table of a model's items: each item with the icon of its kind, every other row striped; a search
 * chooses the rows that match, and the item chosen is handed to the tree's provider.
 */
public class ElementTreeTable extends JXTreeTable implements SearchListener {

    private static final long serialVersionUID = 1L;

    /**
     * @param iconNames the names of the items' icons, by the names of their kinds
     * @param paintFlags the columns drawn in their own way, and
     * @param headerStyle the header's style: the table draws them with the look's own
     */
    public ElementTreeTable(TreeProvider provider, TreeModelImpl model, PropertyMap iconNames, boolean showGrid,
            int columnWidth, PropertyMap baseStyle, PropertyMap alternateStyle, ArrayList<Integer> paintFlags,
            PropertyMap headerStyle) {
        super(model);
        setShowGrid(showGrid);
        // Every column gets the same preferred width; the user can still resize columns
        // afterwards.
        for (int column = 0; column < getColumnCount(); column++) {
            getColumnModel().getColumn(column).setPreferredWidth(columnWidth);
        }
        // Both stripe colours are read under the first column's name, so the style maps must hold
        // a Color under that key, or the cast throws.
        String first = model.getColumnName(0);
        addHighlighter(HighlighterFactory.createAlternateStriping((Color) baseStyle.get(first),
                (Color) alternateStyle.get(first)));
        // The icon name comes from the node's class name, such as "Folder"; a class with no entry
        // gets no icon rather than a failed load.
        setTreeCellRenderer(new DefaultTreeRenderer(node -> {
            Object name = iconNames.lookup(node.getClass().getSimpleName());
            return name == null ? null : IconLoader.load(null, name.toString(), 16);
        }, node -> node instanceof Attachment item ? item.getTitle() : String.valueOf(node)));
        getSelectionModel().addListSelectionListener(event -> {
            int row = getSelectedRow();
            // Adjusting events during a drag are skipped, and row -1 means nothing is selected, so
            // the provider hears only of a settled choice; with several rows chosen,
            // getSelectedRow gives the lowest, so only that item is handed on.
            if (!event.getValueIsAdjusting() && row >= 0) {
                provider.select((Attachment) getPathForRow(row).getLastPathComponent());
            }
        });
    }

    /** Shows the rows as the options say: their height, where they give one. */
    void applyOptions(PropertyMap options) {
        Object height = options.get("rowHeight");
        if (height != null) {
            // A value that is not a whole number makes parseInt throw NumberFormatException.
            setRowHeight(Integer.parseInt(height.toString()));
        }
    }

    /** Chooses the rows that match the search's criteria. */
    @Override
    public void searchPerformed(SearchEvent event) {
        CriterionGroup criteria = event.getCriteria();
        // The old selection is cleared first, so each search replaces the last one's rows; null
        // criteria leave nothing selected.
        clearSelection();
        if (criteria == null) {
            return;
        }
        for (int row = 0; row < getRowCount(); row++) {
            // Each row becomes a map from column name to cell value; if two columns share a name,
            // the later column's value wins.
            Map<String, Object> cells = new HashMap<>();
            for (int column = 0; column < getColumnCount(); column++) {
                cells.put(getColumnName(column), getValueAt(row, column));
            }
            if (criteria.matches(cells)) {
                // Each match is added to the selection rather than replacing it, so rows far apart
                // can all end up chosen.
                addRowSelectionInterval(row, row);
            }
        }
    }

    @Override
    public void searchCleared(SearchEvent event) {
        clearSelection();
    }
}
