package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The entries of a menu. */
public class MenuModel {

    private final List<MenuEntry> entries = new ArrayList<>();

    public void add(MenuEntry entry) {
        entries.add(entry);
    }

    public List<MenuEntry> getEntries() {
        return entries;
    }
}
