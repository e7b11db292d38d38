/*
 * Builds a Swing panel from child elements and wraps a row after every given number of them. It
 * puts the panel under a plain title label or, once an expanded flag is given, under a toggle
 * button that shows and hides it. appendLines writes the same structure as tab-indented text
 * lines.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/** A group of elements of a property panel under a title, laid out in rows, which can open and close. */
public class ItemGroup2 extends MenuElement {

    private final Messages title;
    private final int columns;
    private final MenuElement[] elements;
    /**
     * Null keeps the title a fixed label; a flag shared between builds lets a rebuilt panel open
     * as the last one was left.
     */
    private AtomicBoolean expanded;

    /**
     * @param title the group's title, or null for none
     * @param columns how many elements a row holds, or 0 to leave the rows to the layout
     * @param layout the layout of the group, or null for a plain one
     */
    public ItemGroup2(Messages title, int columns, LayoutBuilder layout, MenuElement... elements) {
        super(layout);
        this.title = title;
        this.columns = columns;
        this.elements = elements;
    }

    public ItemGroup2(Messages title, int columns, MenuElement... elements) {
        this(title, columns, null, elements);
    }

    public ItemGroup2(Messages title, MenuElement[] elements) {
        this(title, 0, null, elements);
    }

    public ItemGroup2(Messages title, List<MenuElement> elements) {
        this(title, elements.toArray(new MenuElement[0]));
    }

    /** Lets the group open and close under its title; the flag holds whether it is open, for each panel that shows it. */
    public ItemGroup2 withExpandedState(AtomicBoolean expanded) {
        this.expanded = expanded;
        return this;
    }

    @Override
    public JComponent createComponent() {
        JPanel content = newPanel();
        // Only non-null elements are counted, so skipped nulls don't shift where rows wrap.
        int count = 0;
        for (MenuElement element : elements) {
            if (element == null) {
                continue;
            }
            String constraints = element.getConstraints();
            // With 3 columns, the 3rd and 6th elements end a row; an element's own constraints
            // keep their text with ", wrap" added after it.
            if (columns > 0 && ++count % columns == 0) {
                constraints = constraints == null || constraints.isEmpty() ? "wrap" : constraints + ", wrap";
            }
            content.add(element.createComponent(), constraints);
        }
        String text = title == null ? "" : title.toString();
        // A null or empty title returns the content alone, so no toggle appears even when a flag
        // is set.
        if (text.isEmpty()) {
            return content;
        }
        JPanel group = new JPanel(new MigLayout("insets 0, wrap 1, fillx", "[grow,fill]"));
        if (expanded == null) {
            group.add(new JLabel(text));
        } else {
            JToggleButton toggle = new JToggleButton(text, expanded.get());
            // The content starts shown or hidden to match the flag.
            content.setVisible(expanded.get());
            toggle.addActionListener(event -> {
                expanded.set(toggle.isSelected());
                content.setVisible(toggle.isSelected());
                // Revalidating lets the group lay itself out again once the content is hidden or
                // shown.
                group.revalidate();
            });
            group.add(toggle);
        }
        group.add(content);
        return group;
    }

    @Override
    public void appendLines(List<String> lines, int depth) {
        String text = title == null ? "" : title.toString();
        if (!text.isEmpty()) {
            // Depth rises only under a title, so untitled groups leave their children at the same
            // indent.
            lines.add("\t".repeat(depth++) + text);
        }
        for (MenuElement element : elements) {
            if (element != null) {
                element.appendLines(lines, depth);
            }
        }
    }
}
