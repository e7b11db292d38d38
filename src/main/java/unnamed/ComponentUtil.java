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
}
