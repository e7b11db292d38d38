/*
 * Serves one of two roles, chosen by its constructor. Built with a navigation toolbar, a mouse
 * click calls setExpanded(false) on the toolbar. Built with a view options panel, it answers the
 * display toggle's item changes. Selecting restores the split pane's last divider place and
 * deselecting moves the divider to its maximum. The toggle's text and tooltip are then set and
 * ResultIndex is told the new state. Each role leaves the other role's fields null.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * Toggles a part of a view: clicked on the collapsed panel of a navigation toolbar, it shows the toolbar again;
 * as the listener of the display toggle of the view options, it shows the side of their split pane or hides it.
 */
class ToggleListener extends MouseAdapter implements ItemListener {

    private final NavigationToolbar toolbar;
    private final ViewOptionsPanel panel;
    private final JSplitPane splitPane;
    private final String selectedTooltip;
    private final JToggleButton toggle;
    private final Messages text;
    private final Messages tooltip;

    ToggleListener(NavigationToolbar toolbar) {
        // The view options fields are null here, so this listener belongs only on a mouse event
        // source; as an item listener it would reach the null toggle.
        this(toolbar, null, null, null, null, null, null);
    }

    /**
     * @param selectedTooltip the key of the toggle's tooltip while the side is shown
     * @param text the toggle's text
     * @param tooltip the toggle's tooltip while the side is hidden
     */
    ToggleListener(ViewOptionsPanel panel, JSplitPane splitPane, String selectedTooltip, JToggleButton toggle, Messages text,
            Messages tooltip) {
        // The toolbar is null here, so mouse clicks do nothing.
        this(null, panel, splitPane, selectedTooltip, toggle, text, tooltip);
    }

    private ToggleListener(NavigationToolbar toolbar, ViewOptionsPanel panel, JSplitPane splitPane, String selectedTooltip,
            JToggleButton toggle, Messages text, Messages tooltip) {
        this.toolbar = toolbar;
        this.panel = panel;
        this.splitPane = splitPane;
        this.selectedTooltip = selectedTooltip;
        this.toggle = toggle;
        this.text = text;
        this.tooltip = tooltip;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (toolbar != null) {
            toolbar.setExpanded(false);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean shown = e.getStateChange() == ItemEvent.SELECTED;
        // A split pane given when it was built takes priority; otherwise the panel is asked each
        // time, and no pane leaves the divider alone.
        JSplitPane pane = splitPane != null ? splitPane : panel.getSplitPane();
        if (pane != null) {
            // Showing returns the divider to where it last was; hiding moves it to its maximum
            // location.
            pane.setDividerLocation(shown ? pane.getLastDividerLocation() : pane.getMaximumDividerLocation());
        }
        // A null or empty text clears the button's text, leaving only its icon, if it has one.
        toggle.setText(text == null || text.toString().isEmpty() ? null : text.toString());
        // While shown, the selected key is looked up through Messages2; while hidden, the tooltip
        // message's text is used, so tooltip must be set.
        toggle.setToolTipText(shown ? Messages2.get(selectedTooltip) : tooltip.toString());
        // The new display state is passed on only after the toggle is updated.
        ResultIndex.setDisplay(shown);
    }
}
