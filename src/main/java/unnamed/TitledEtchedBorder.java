/*
 * Draws a wrapped border moved down so that its top line runs through the middle of a title
 * component. The title is then painted over it, five pixels in, through a cell renderer pane, so
 * it never has to be added to the component tree. The top inset grows to fit the title's full
 * height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/** A border whose title is a component, such as a bold label, drawn over its top line. */
class TitledEtchedBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;
    private static final int OFFSET = 5;
    private final JComponent title;
    private final Container container;
    private final Border border;
    /**
     * Paints the title into the container like a stamp, without making it a child of the
     * container.
     */
    private final CellRendererPane rendererPane = new CellRendererPane();

    /** @param container the component that the border frames, which the title is drawn in */
    TitledEtchedBorder(JComponent title, Container container, Border border) {
        this.title = title;
        this.container = container;
        this.border = border;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Dimension size = title.getPreferredSize();
        // Centres the border's top inset on the title's height, e.g. a 16-pixel title over a
        // 2-pixel line moves the border down by 7.
        int top = (size.height - border.getBorderInsets(c).top) / 2;
        border.paintBorder(c, g, x, y + top, width, height - top);
        // Painted after the border, so the title is drawn over the line where they cross.
        rendererPane.paintComponent(g, title, container, x + OFFSET, y, size.width, size.height);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A clone, so the wrapped border's own Insets object is not changed.
        Insets insets = (Insets) border.getBorderInsets(c).clone();
        // The top inset is at least the title's height, so the content starts below the title.
        insets.top = Math.max(insets.top, title.getPreferredSize().height);
        return insets;
    }
}
