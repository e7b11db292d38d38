/*
 * A menu element that shows a label and a property value, read from a Target2 by key, both as a
 * Swing row and as tab-indented text lines. Subclasses can override addValue or valueText to show
 * the value differently.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** An element of a property panel that shows a property of its item under a label. */
public class PropertyItem extends MenuElement {

    protected final Messages label;
    protected final Object key;
    protected final Target2 target;

    /**
     * @param key the key of the property in the item, or {@link Target2#NO_PROPERTY} for an element that only holds a place
     * @param layout the layout of the label and value, or null for a plain one
     */
    public PropertyItem(Messages label, Object key, Target2 target, LayoutBuilder layout) {
        super(layout);
        this.label = label;
        this.key = key;
        this.target = target;
    }

    @Override
    public JComponent createComponent() {
        JPanel row = newPanel();
        row.add(new JLabel(label.toString()));
        addValue(row);
        return row;
    }

    /** Adds the component that shows the property to the row. */
    protected void addValue(JPanel row) {
        row.add(new JLabel(valueText()));
    }

    protected String valueText() {
        // Reads the value again on each call, so the row shows the value when it was built and the
        // text shows the value when the lines are made. A null value shows as blank.
        Object value = target.get(key);
        return value == null ? "" : value.toString();
    }

    @Override
    public void appendLines(List<String> lines, int depth) {
        // Compared by identity. A placeholder adds no text line, though createComponent still
        // draws its label.
        if (key != Target2.NO_PROPERTY) {
            // One tab for each level of depth, then the label and the value separated by a tab.
            lines.add("\t".repeat(depth) + label + "\t" + valueText());
        }
    }
}
