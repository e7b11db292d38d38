package unnamed;

import java.awt.Component;
import java.awt.Container;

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

    /** The layout of an element of a property panel with a label and a field: the field takes the width left. */
    public static LayoutBuilder fieldLayout() {
        return new LayoutBuilder("insets 0", "[][grow,fill]", "");
    }

    /** The layout of a group of drawing elements of a property panel: the elements take the whole width. */
    public static LayoutBuilder drawLayout() {
        return new LayoutBuilder("insets 0", "[grow,fill]", "");
    }

    /** The layout of a group of option elements of a property panel, as that of the drawing elements. */
    public static LayoutBuilder optionLayout() {
        return drawLayout();
    }
}
