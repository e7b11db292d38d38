/*
 * Collects views as titled frames and, on build, stacks all of them in a new single-column panel
 * that getCurrent and getComponent return.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Lays out the views that are registered with it, one below the other, each framed with its name. */
class ViewKernel {

    private final List<JComponent> views = new ArrayList<>();
    private JPanel current;

    /** @param model what the view shows */
    void register(Object model, String name, AppContext.View view) {
        // A 1 by 1 grid makes the view fill its titled frame.
        JPanel frame = new JPanel(new GridLayout(1, 1));
        frame.setBorder(BorderFactory.createTitledBorder(name));
        frame.add(view.getComponent());
        views.add(frame);
    }

    /** Lays the registered views out in a new panel. */
    void build() {
        // Zero rows with one column means any number of rows, each given the same height.
        current = new JPanel(new GridLayout(0, 1));
        // A Swing component has only one parent, so each build moves the frames out of the panel
        // built before; frames registered after a build appear only after the next build.
        views.forEach(current::add);
    }

    /** The panel that was laid out last, or null before one is. */
    JPanel getCurrent() {
        return current;
    }

    JPanel getComponent() {
        // Like getCurrent, this gives null until build has run.
        return getCurrent();
    }
}
