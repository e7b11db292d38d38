/*
 * Keeps menu entries in the order they were added; getEntries returns the live list, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MenuModel {

    private final List<MenuEntry> entries = new ArrayList<>();

    public void add(MenuEntry entry) {
        entries.add(entry);
    }

    public List<MenuEntry> getEntries() {
        return entries;
    }
}
