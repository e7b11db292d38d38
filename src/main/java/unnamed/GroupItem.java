package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A named group of the faces of a mesh. */
public class GroupItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String name;
    /** The group's faces, or null where it has none yet. */
    public List<ItemEntry> entries;

    public GroupItem(String name) {
        this.name = name;
    }

    public void addEntry(ItemEntry entry) {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(entry);
    }
}
