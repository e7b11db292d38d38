/*
 * Ties a workspace's list file to a text editor and shows its pages in two panels. load opens the
 * workspace, fills the editor with the file's text and sets whether it may be edited. save writes
 * the text back only when it is editable, and that editable flag is shared state between the two
 * methods. showPage sets the current page, opens it in the secondary panel and puts the page's
 * item image and title in the primary panel.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JTextArea;

/**
 * The workspace of the docked page viewer: a workspace whose list file is shown in an editor, and
 * whose pages are shown in two panels.
 */
public class DocumentSession extends Context {

    final ItemStore store = guard;
    final List<PageRef> pages = tabs;
    final JTextArea editor = new JTextArea();
    private String path;
    PageRef current;
    BrowserPanel primaryPanel;
    BrowserPanel secondaryPanel;
    TreeDockable primaryTree;
    TreeDockable secondaryTree;

    /** Reads the list file into its pages and the editor, which changes it unless it is read only. */
    void load(String path, boolean loadItems, boolean readOnly) {
        this.path = path;
        // The workspace is opened before the file is read, so a failed read still leaves the pages
        // loaded.
        open(path, loadItems);
        try {
            editor.setText(Files.readString(Paths.get(path)));
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            // On a failed read the editor is emptied and made read only, so a later save cannot
            // write the empty text over the file.
            editor.setText("");
            readOnly = true;
        }
        editor.setEditable(!readOnly);
    }

    /** Writes the editor's text to the list file, unless it is read only. */
    void save() {
        // Whether saving is allowed is taken from the editor's editable flag, which load has set.
        if (!editor.isEditable()) {
            return;
        }
        try {
            Files.writeString(Paths.get(path), editor.getText());
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** Shows the page in both panels. */
    void showPage(PageRef page, boolean notify) {
        current = page;
        // The inherited viewer and tree are pointed at the secondary panel and tree before openTab
        // is called.
        viewer = secondaryPanel;
        tree = secondaryTree;
        openTab(page, notify);
        ItemModel item = store.findItem(page.id);
        // The primary panel only changes when the store knows the page's id and that panel has
        // been set.
        if (item != null && primaryPanel != null) {
            primaryPanel.setBackgroundImage(item.getImage());
            primaryTree.setTitleText(page.title);
        }
    }

    void show(ItemModel item, boolean notify) {
        showPage(item.page, notify);
    }
}
