/*
 * Shows the workspace's files as a list inside a scroll pane, and the pane serves as the view's
 * component.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** Shows the files open in the workspace. */
public class StateView implements AppContext.View {

    private final JScrollPane pane;

    public StateView(WorkspaceState state, String name) {
        // toArray copies the files into a new array, so the list shows them as they were when the
        // view was built.
        JList<File> list = new JList<>(state.getFiles().toArray(new File[0]));
        list.setName(name);
        pane = new JScrollPane(list);
    }

    @Override
    public Component getComponent() {
        return pane;
    }
}
