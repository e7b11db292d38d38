/*
 * A titled, read-only text area for one finding category. The static helpers build the pieces of
 * its text, and setContent replaces that text whole.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** A section of a report window: the findings of one category, their count, then each kind with its numbers. */
public class SectionPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JTextArea content = new JTextArea();

    public SectionPanel(FindingCategory category) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(category.name()));
        content.setEditable(false);
        content.setOpaque(false);
        add(content, BorderLayout.CENTER);
    }

    static String formatCount(int count) {
        return String.valueOf(count);
    }

    static String formatKey(String key) {
        // The leading newline starts each kind on its own line after the count.
        return "\n" + key + ": ";
    }

    static String formatIndices(List<Integer> indices) {
        // For example, [3, 7, 12] gives "3, 7, 12", and an empty list gives an empty string.
        return indices.stream().map(String::valueOf).collect(Collectors.joining(", "));
    }

    void setContent(String text) {
        content.setText(text);
    }
}
