/*
 * The base of property-panel elements: subclasses build their component and write their
 * description lines, and this class handles the shared layout. A null layout is allowed
 * throughout; the constraints are then null and panels get a MigLayout with no insets.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** An element of a property panel: it makes the component that shows it, and its lines of the panel's description. */
public abstract class MenuElement {

    /** The element's layout and the constraints that it takes in its group, or null for plain ones. */
    protected final LayoutBuilder layout;

    protected MenuElement(LayoutBuilder layout) {
        this.layout = layout;
    }

    public abstract JComponent createComponent();

    /** Adds the element's lines to a description, moved in by the depth. */
    public abstract void appendLines(List<String> lines, int depth);

    public String getConstraints() {
        return layout == null ? null : layout.getConstraints();
    }

    /** A panel laid out by the element's layout. */
    protected JPanel newPanel() {
        return new JPanel(layout == null ? new MigLayout("insets 0") : layout.build());
    }
}
