/*
 * Covers small menu parts: a ReleasingPopupMenu clears its host's popupMenu field and calls the
 * host's callback once when hidden, but only while the host still holds that same popup. A
 * ClampedCheckBoxMenuItem keeps its preferred size within its minimum and maximum, and a MenuEntry
 * builds its component through a given factory and makes it non-opaque. A TreeTableMouseHandler
 * survives a press where there is no row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;

class MenuPartsTest {

    @Test
    void hidingTheHostsPopupReleasesItsTarget() {
        int[] released = new int[1];
        PopupMenuHost host = new PopupMenuHost(() -> released[0]++);
        ReleasingPopupMenu popup = new ReleasingPopupMenu(host);
        // The host must point at this popup for hiding it to release anything, as the next test
        // shows.
        host.popupMenu = popup;

        popup.setVisible(false);

        assertNull(host.popupMenu);
        assertEquals(1, released[0]);
    }

    @Test
    void hidingAPopupThatTheHostNoLongerHoldsReleasesNothing() {
        int[] released = new int[1];
        PopupMenuHost host = new PopupMenuHost(() -> released[0]++);
        ReleasingPopupMenu stale = new ReleasingPopupMenu(host);
        ReleasingPopupMenu current = new ReleasingPopupMenu(host);
        host.popupMenu = current;

        stale.setVisible(false);

        assertSame(current, host.popupMenu);
        assertEquals(0, released[0]);
    }

    @Test
    void checkBoxItemKeepsItsPreferredSizeWithinItsBounds() {
        ClampedCheckBoxMenuItem item = new ClampedCheckBoxMenuItem("a rather long menu entry", null);
        item.setMinimumSize(new Dimension(10, 30));
        item.setMaximumSize(new Dimension(40, 60));

        // Each axis is clamped into its own bounds, so the width ends at the maximum of 40 and the
        // height at the minimum of 30.
        assertEquals(new Dimension(40, 30), item.getPreferredSize());
    }

    @Test
    void menuEntryIsShownByTheFactorysTransparentComponent() {
        Runnable action = () -> { };
        MenuEntry entry = new MenuEntry("Open", action, true);

        JComponent component = entry.createComponent((title, run) -> {
            // The factory receives the entry's own runnable, unchanged.
            assertSame(action, run);
            return new JLabel(title);
        });

        assertEquals("Open", ((JLabel) component).getText());
        assertFalse(component.isOpaque());
    }

    @Test
    void pressingTheFolderTreeWhereNoRowIsDoesNothing() {
        JXTreeTable tree = new JXTreeTable();
        // An empty tree table has no rows, so the right-button press at 5,5 finds none.
        TreeTableMouseHandler handler = new TreeTableMouseHandler(null, tree, null, null, null);

        assertDoesNotThrow(() -> handler.mousePressed(
                new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
    }
}
