/*
 * A dockable that holds one view in its centre and retitles itself from item events. Both listener
 * callbacks end in itemChanged, which sets the title from the item's page. Once a view is set,
 * itemChanged also passes the item's image to that view; before then only the title changes.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** A dockable view of a workspace's pages: it shows the item that the workspace tells it of. */
public class TreeDockable extends DefaultDockable implements ItemListener2, ItemChangeListener {

    private ArrayUtil view;

    /** @param path the dockable's place in the dock, whose last part is its first title */
    public TreeDockable(Path path, Icon icon) {
        super(path.getLastSegment());
        setTitleIcon(icon);
        setLayout(new BorderLayout());
    }

    void setView(ArrayUtil view) {
        // The old view is removed first, so the centre never holds two views.
        if (this.view != null) {
            remove(this.view);
        }
        this.view = view;
        add(view, BorderLayout.CENTER);
    }

    void setViewer(ArrayUtil viewer) {
        setView(viewer);
    }

    @Override
    public void handle(ItemEvent2 event) {
        itemChanged(event);
    }

    @Override
    public void itemChanged(ItemEvent2 event) {
        ItemModel item = event.getItem();
        setTitleText(item.page.title);
        if (view != null) {
            view.setBackgroundImage(item.getImage());
        }
    }
}
