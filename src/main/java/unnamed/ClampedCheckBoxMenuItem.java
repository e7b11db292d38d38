package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * JCheckBoxMenuItem variant with flexible size.
 */
public class ClampedCheckBoxMenuItem extends JCheckBoxMenuItem {
    /**
     * Object serialization identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor of the class.
     */
    public ClampedCheckBoxMenuItem(final String string, final Icon icon) {
        super(string, icon);
    }

    /**
     * Returns a preferred size of the menu item
     * that is <i>clamped</i> to have size fit within
     * the min and max bounds.
     * @return A <code>Dimension</code> object specifying the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        final Dimension preferredSize = super.getPreferredSize();
        final Dimension minimumSize = this.getMinimumSize();
        final Dimension maximumSize = this.getMaximumSize();
        preferredSize.width = Math.min(Math.max(preferredSize.width, minimumSize.width), maximumSize.width);
        preferredSize.height = Math.min(Math.max(preferredSize.height, minimumSize.height), maximumSize.height);

        return preferredSize;
    }
}
