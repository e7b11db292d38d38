/*
 * Gathers static Swing helpers: recursive enabling, where many names hand off to one walk; text
 * change hooks; message colours; builders of layouts, borders and constraints; and button setup
 * from resource icons. Nothing holds state, and each call acts only on the components it is given.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.net.URL;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Helpers for the components of the program's windows. */
public class ComponentUtil {

    /** Enables or disables the component and all that it holds. */
    public static void setEnabledDeep(Component component, boolean enabled) {
        // The parent is set before its children, and the walk goes depth first through every
        // nested container.
        component.setEnabled(enabled);
        // Every Swing component is a container, so the walk reaches into all of them; plain AWT
        // leaves end the walk.
        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                setEnabledDeep(child, enabled);
            }
        }
    }

    /**
     * Hands off to setEnabledDeep unchanged, as do the other aliases below.
     */
    public static void setTreeEnabled(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    public static void setAllEnabled(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    public static void setEnabledAll(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    public static void setEnabledTree(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    /** Has the action run each time the text of the field changes. */
    public static void onChange(JTextComponent field, Consumer<DocumentEvent> action) {
        // All three document events, insertions, removals and attribute changes, run the action,
        // so a replace of selected text can run it twice. The listener sits on the current
        // document, so a document set on the field later does not have it.
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent event) {
                action.accept(event);
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                action.accept(event);
            }

            @Override
            public void changedUpdate(DocumentEvent event) {
                action.accept(event);
            }
        });
    }

    /** Draws the program's windows again. */
    public static void refresh() {
        // Does nothing when no window is active.
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }

    /**
     * Shows the component's text in the colour of the level of its message.
     * @param level 0 for a plain message, 1 for a note, 2 for a warning, 3 for an error
     */
    public static void update(JComponent component, int level) {
        // The plain colour is read from the look and feel on each call, so it follows a theme
        // change.
        Color[] colors = { UIManager.getColor("Label.foreground"), Color.BLUE, Color.ORANGE.darker(), Color.RED };
        // Levels out of range are clamped: -1 gives the plain colour and 7 gives red.
        component.setForeground(colors[Math.max(0, Math.min(level, colors.length - 1))]);
    }

    /** The layout of an element of a property panel with a label and a field: the field takes the width left. */
    public static LayoutBuilder fieldLayout() {
        // The constraint strings give no insets, a first column sized to the label and a second
        // column that grows and fills.
        return new LayoutBuilder("insets 0", "[][grow,fill]", "");
    }

    /** The layout of a group of drawing elements of a property panel: the elements take the whole width. */
    public static LayoutBuilder drawLayout() {
        // A single column that grows and fills, so each element spans the width.
        return new LayoutBuilder("insets 0", "[grow,fill]", "");
    }

    /** The layout of a group of option elements of a property panel, as that of the drawing elements. */
    public static LayoutBuilder optionLayout() {
        return drawLayout();
    }

    /** A frame of a line in the colour, titled with the text. */
    public static Border createBorder(Color color, String title) {
        // The line is 2 pixels thick.
        return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2), title);
    }

    /**
     * Gives a tool button its text, its icon of the resources at the size, a larger one while the
     * mouse is over it, and its tooltip.
     */
    public static void setupButton(String text, String iconName, int size, String toolTip, AbstractButton button) {
        // The icon is looked up by name on the class loader's path, so the name is a resource path
        // without a leading slash.
        URL url = ComponentUtil.class.getClassLoader().getResource(iconName);
        button.setText(text);
        button.setIcon(ShapeRenderer.loadIcon(url, size));
        // The rollover icon is 6 larger, so an icon of size 24 grows to 30 under the mouse.
        button.setRolloverIcon(ShapeRenderer.loadIcon(url, size + 6));
        button.setToolTipText(toolTip);
    }

    public static void setEnabledRecursively(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    /** The constraints of a grid bag layout that put a component in the cell of the column and row. */
    public static GridBagConstraints constraints(int column, int row) {
        // Every other field keeps the GridBagConstraints defaults, so there is no fill, weight or
        // inset.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = column;
        constraints.gridy = row;
        return constraints;
    }

    /** The listener is told of each change of the area's text. */
    public static void addChangeListener(javax.swing.JTextArea area, javax.swing.event.ChangeListener listener) {
        // Each text change is passed on as a ChangeEvent whose source is the area.
        onChange(area, event -> listener.stateChanged(new javax.swing.event.ChangeEvent(area)));
    }

    public static Border createHighlightBorder(Color color, String title) {
        return createBorder(color, title);
    }

    public static Border createDropBorder(Color color, String title) {
        return createBorder(color, title);
    }

    /** Enables or disables what the container holds, and all that that holds, though not the container. */
    public static void setChildrenEnabled(Container container, boolean enabled) {
        // The container keeps its own state; only what it holds changes.
        for (Component child : container.getComponents()) {
            setEnabledDeep(child, enabled);
        }
    }

    public static void setEnabledRecursive(Container container, boolean enabled) {
        setEnabledDeep(container, enabled);
    }

    /**
     * Enables or disables the component and all that it holds, though not those of the type.
     * @param kept the type of the components that stay as they are, or null for none
     */
    public static void setEnabledRecursive(Component component, boolean enabled, Class<? extends Component> kept) {
        // A kept component is skipped along with everything it holds, so the children of a kept
        // panel are not changed either.
        if (kept != null && kept.isInstance(component)) {
            return;
        }
        // Any other component is set first, and then its children follow.
        component.setEnabled(enabled);
        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                setEnabledRecursive(child, enabled, kept);
            }
        }
    }
}
