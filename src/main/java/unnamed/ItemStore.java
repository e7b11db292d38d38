/*
 * Indexes items both by their place in the list and by their page key, and holds the views to be
 * told which item is shown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The items of a workspace's pages, found by the page's place or path, and the views told of the one shown. */
public class ItemStore {

    private final List<ItemModel> items = new ArrayList<>();
    private final Map<String, ItemModel> itemsByKey = new HashMap<>();
    /**
     * Copy-on-write, so registering a view while others are being iterated does not disturb the
     * iteration.
     */
    private final List<TreeDockable> views = new CopyOnWriteArrayList<>();

    void add(ItemModel item) {
        items.add(item);
        // A second item with the same key replaces the first in the map, but both stay in the
        // list.
        itemsByKey.put(item.page.key, item);
    }

    /** The item of the page of the path, or null. */
    ItemModel find(String key) {
        return itemsByKey.get(key);
    }

    /** The item of the page at the place, or null. */
    ItemModel findItem(int id) {
        return id >= 0 && id < items.size() ? items.get(id) : null;
    }

    /** The view is told from now on of the item to be shown. */
    void register(TreeDockable view) {
        views.add(view);
    }

    List<TreeDockable> getListeners() {
        return views;
    }

    List<TreeDockable> listeners() {
        return getListeners();
    }
}
