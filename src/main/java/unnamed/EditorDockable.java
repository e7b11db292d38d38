/*
 * Shows a workspace's page list in a dock with its list file's editor beneath it; the workspace
 * and icon go straight to ProjectDockable.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.util.Path;

/** The dockable list of a workspace's pages with, under it, the editor of its list file. */
public class EditorDockable extends ProjectDockable {

    public EditorDockable(Path path, Icon icon, DocumentSession workspace) {
        super(path, icon, workspace);
    }

    /**
     * Wraps the editor in a scroll pane so a long list file can be scrolled, and puts it in the
     * south region, under the list.
     */
    void setEditor(Component editor) {
        add(new JScrollPane(editor), BorderLayout.SOUTH);
    }
}
