/*
 * Reads a list file into numbered pages, making an item for each page on request, and shows a
 * chosen page. Showing a page puts its item's image in the viewer, its title in the tree, and can
 * tell every registered listener about the item. The items live in the store, where a page's item
 * is found by the page's id.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The workspace of the dock program: the pages that a list file names, one file a line after its
 * label and separator, the item of each page, and the page shown.
 */
public class Context {

    final List<PageRef> tabs = new ArrayList<>();
    final ItemStore guard = new ItemStore();
    /** The folder of the list file. */
    File folder;
    ArrayUtil viewer;
    TreeDockable tree;
    PageRef selectedPage;

    /** The folder of the program's sessions, or null while there is none. */
    static String readSession() {
        return AppContext.sessionFiles == null ? null : AppContext.sessionFiles.getPath();
    }

    /**
     * Reads the pages of the list file: the absolute path that ends each line.
     * @param loadItems whether each page gets its item
     */
    void open(String path, boolean loadItems) {
        File file = new File(path);
        // Relative list paths become absolute first, so the folder is known whatever the working
        // directory.
        folder = file.getAbsoluteFile().getParentFile();
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                // The scan begins at the first separator and steps back until the rest of the line
                // is an absolute path. On Windows, "Page: C:\x.png" steps from "\x.png" back to
                // "C:\x.png".
                int start = line.indexOf(File.separatorChar);
                while (start > 0 && !new File(line.substring(start)).isAbsolute()) {
                    start--;
                }
                // Lines with no separator (index −1), or where no absolute path is found, are
                // skipped.
                if (start >= 0 && new File(line.substring(start)).isAbsolute()) {
                    // Page ids are 0-based, in the order the lines are read.
                    PageRef page = new PageRef(tabs.size(), line.substring(start).trim());
                    tabs.add(page);
                    if (loadItems) {
                        guard.add(new ItemModel(page));
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is logged, and any pages read before it stay.
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Shows the page in the viewer.
     * @param notify whether the views registered with the workspace are told too
     */
    void openTab(PageRef tab, boolean notify) {
        // The page counts as selected even when it has no item and nothing else is updated.
        selectedPage = tab;
        // When items were not loaded, no item is found, so the method stops here.
        ItemModel item = guard.findItem(tab.id);
        if (item == null) {
            return;
        }
        if (viewer != null) {
            viewer.setBackgroundImage(item.getImage());
        }
        if (tree != null) {
            tree.setTitleText(tab.title);
        }
        if (notify) {
            ItemEvent2 event = new ItemEvent2(item, null);
            for (ItemListener2 listener : guard.listeners()) {
                listener.handle(event);
            }
        }
    }
}
