package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** Helpers for the components of the program's windows. */
public class ComponentUtil {

    /** Enables or disables the component and all that it holds. */
    public static void setEnabledDeep(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container container) {
            for (Component child : container.getComponents()) {
                setEnabledDeep(child, enabled);
            }
        }
    }

    public static void setTreeEnabled(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    public static void setAllEnabled(Component component, boolean enabled) {
        setEnabledDeep(component, enabled);
    }

    /** A frame of a line in the colour, titled with the text. */
    public static Border createBorder(Color color, String title) {
        return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, 2), title);
    }

    /**
     * Gives a tool button its text, its icon of the resources at the size, a larger one while the
     * mouse is over it, and its tooltip.
     */
    public static void setupButton(String text, String iconName, int size, String toolTip, AbstractButton button) {
        URL url = ComponentUtil.class.getClassLoader().getResource(iconName);
        button.setText(text);
        button.setIcon(ShapeRenderer.loadIcon(url, size));
        button.setRolloverIcon(ShapeRenderer.loadIcon(url, size + 6));
        button.setToolTipText(toolTip);
    }

    public static void a(String text, String iconName, int size, String toolTip, AbstractButton button) {
        setupButton(text, iconName, size, toolTip, button);
    }
}
