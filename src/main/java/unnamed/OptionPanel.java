/*
 * Base for panels of option buttons. Subclasses make their buttons by overriding initComponents
 * and work out which are enabled by overriding refreshState; callers use initialize and
 * refreshEnabled. updatePanel rebuilds the panel by clearing it, calling initialize, then
 * revalidating and repainting. Any button that registers buttonListener runs refreshEnabled after
 * each click. The settings array is static, so every panel reads and replaces the same one.
 */
package unnamed;

import benchmark.AppActions;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * A panel of the option buttons of a view, in a context: the buttons' size and style, the split pane that it
 * sits in, and the settings that the panels share. A panel makes its buttons in {@link #initialize()} and
 * shows them as the state allows in {@link #refreshEnabled()}.
 */
public abstract class OptionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The font of the buttons' texts on a touch screen. */
    protected static final Font STATE_ONE = new Font(Font.DIALOG, Font.BOLD, 16);
    /**
     * Edge length in pixels that getButtonSize returns for every panel; subclasses can override
     * the getter but not this value.
     */
    private static final int BUTTON_SIZE = 32;
    /**
     * Static and set without locking, so setSettings replaces the array for all panels at once; it
     * stays null until first set.
     */
    private static Settings[] settings;

    protected final AppContext3 context;
    protected final int id;
    /** The program's actions, which draw its windows again. */
    protected final AppActions owner = AppActions.instance();
    /** Shows the buttons as the state allows after one of them was clicked. */
    protected final ActionListener buttonListener = event -> refreshEnabled();

    protected OptionPanel(AppContext3 context, int id) {
        this.context = context;
        this.id = id;
    }

    /** The settings that the panels share, or null while there are none. */
    public static Settings[] getSettings() {
        return settings;
    }

    public static void setSettings(Settings[] values) {
        settings = values;
    }

    /** The context that the buttons work in. */
    public AppContext getContext() {
        return context.getContext();
    }

    /**
     * Gives the same result as getContext, so a subclass that overrides getContext changes this
     * too.
     */
    public AppContext getController() {
        return getContext();
    }

    /** Makes the panel's buttons; true where they were made. */
    public boolean initialize() {
        return initComponents();
    }

    /**
     * Hook for subclasses; the base makes no buttons and reports success.
     */
    public boolean initComponents() {
        return true;
    }

    /** Shows the buttons as the state now allows; true where they are. */
    public boolean refreshEnabled() {
        return refreshState();
    }

    /**
     * Hook for subclasses; the base has nothing to update and reports success.
     */
    public boolean refreshState() {
        return true;
    }

    /** Makes the buttons anew. */
    public void updatePanel() {
        // The old buttons must go before initialize adds new ones, or both sets would show;
        // revalidate and repaint then lay out and draw the new set.
        removeAll();
        initialize();
        revalidate();
        repaint();
    }

    public int getButtonSize() {
        return BUTTON_SIZE;
    }

    /** Whether the buttons have no margin round their icons. */
    public boolean getButtonStyle() {
        return true;
    }

    /** The resource folder of the buttons' icons, or null for the icons' own names. */
    public String getButtonOwner() {
        return null;
    }

    /** Whether the buttons are made for the advanced mode. */
    public boolean isAdvancedEnabledFlag() {
        return getContext().isAdvancedEnabled();
    }

    /** The split pane that the panel sits in, or null where it sits in none. */
    public JSplitPane getSplitPane() {
        // getAncestorOfClass walks up the parent chain, so a split pane several containers above
        // this panel still counts.
        return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
    }

    /** Shows the state on the toggle, which is enabled or not. */
    protected void updateToggle(JToggleButton toggle, boolean selected, boolean enabled) {
        toggle.setSelected(selected);
        toggle.setEnabled(enabled);
    }
}
