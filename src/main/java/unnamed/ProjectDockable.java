/*
 * Shows a workspace's pages in a scrollable list inside a dockable. The pages are taken from
 * context.tabs when it is built. Selecting a page passes it to context.openTab, and active pages
 * are drawn in grey.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** A dockable list of a workspace's pages: choosing one shows it; the pages seen are greyed. */
public class ProjectDockable extends DefaultDockable {

    final JList<PageRef> pageList;

    /** @param path the dockable's place in the dock, whose last part is its title */
    public ProjectDockable(Path path, Icon icon, Context context) {
        super(path.getLastSegment());
        setTitleIcon(icon);
        // The list is built from an array copy of context.tabs, so pages added later do not
        // appear.
        pageList = new JList<>(context.tabs.toArray(new PageRef[0]));
        pageList.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focused) {
                PageRef page = (PageRef) value;
                // Passes the page title, not the page, to the default renderer, so the text shown
                // is the title.
                super.getListCellRendererComponent(list, page.title, index, selected, focused);
                // A selected row keeps the selection colours even when its page is active.
                if (page.active && !selected) {
                    setForeground(Color.GRAY);
                }
                return this;
            }
        });
        pageList.addListSelectionListener(event -> {
            // Acts only once a selection has settled, so one click opens one page. A cleared
            // selection is ignored.
            if (!event.getValueIsAdjusting() && pageList.getSelectedValue() != null) {
                context.openTab(pageList.getSelectedValue(), true);
            }
        });
        setLayout(new BorderLayout());
        add(new JScrollPane(pageList), BorderLayout.CENTER);
    }

    /** The folder of the workspace, which the title's tooltip names. */
    void setFolder(File folder) {
        setTitleToolTip(folder.getPath());
    }
}
