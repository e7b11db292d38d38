package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A cell of a grid: the indices of the points that fall in it, and the value found for them. */
class GridItem {

    final int column;
    final int row;
    private final List<Integer> items = new ArrayList<>();
    private Object value;

    GridItem(int column, int row) {
        this.column = column;
        this.row = row;
    }

    List<Integer> getItems() {
        return items;
    }

    Object getValue() {
        return value;
    }

    /** Makes the feature, or null for none, the value of the cell. */
    void setFeature(Feature feature) {
        value = feature;
    }
}
