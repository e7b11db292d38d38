package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/** Makes the program's buttons, with their icons taken from the resources. */
public class ButtonFactory {

    /**
     * A button with an icon for each of its states.
     * @param messages the messages that the tooltip is read from
     * @param iconName the icon's resource name, and those of the rollover, pressed and selected icons
     * @param scope the resource folder of the icons
     * @param group the button group, or <code>null</code>
     * @param action what the button does
     * @param tooltip the button's tooltip
     * @param size the icons' width and height
     */
    public static JButton createButton(Messages messages, String iconName, String rolloverIconName, String pressedIconName,
            String selectedIconName, String scope, String group, Action action, Messages tooltip, int size) {
        JButton button = new JButton(action);
        setIcons(button, scope, size, iconName, rolloverIconName, pressedIconName, selectedIconName);
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /** The resource names of a button's icons: the icon, then those of the rollover, pressed and selected icons. */
    public static List<String> loadIcons(String... names) {
        return Arrays.asList(names);
    }

    public static List<String> createIconList(String... names) {
        return loadIcons(names);
    }

    public static List<String> iconList(String... names) {
        return loadIcons(names);
    }

    /**
     * A button with the icons of the list; a state whose icon the list lacks shows the first icon.
     * @see #createButton(Messages, String, String, String, String, String, String, Action, Messages, int)
     */
    public static JButton createButton(Messages messages, List<String> icons, String scope, String group, Action action,
            Messages tooltip, int size) {
        return createButton(messages, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 3), scope, group,
                action, tooltip, size);
    }

    /** A toggle button with the icons of the list, as {@link #createButton(Messages, List, String, String, Action, Messages, int)} makes them. */
    public static JToggleButton createToggleButton(Messages messages, List<String> icons, String scope, String group,
            Action action, Messages tooltip, int size) {
        JToggleButton button = new JToggleButton(action);
        setIcons(button, scope, size, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 3));
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    private static String iconAt(List<String> icons, int index) {
        return icons.get(index < icons.size() ? index : 0);
    }

    private static void setIcons(AbstractButton button, String scope, int size, String iconName, String rolloverIconName,
            String pressedIconName, String selectedIconName) {
        button.setIcon(loadIcon(scope, iconName, size));
        button.setRolloverIcon(loadIcon(scope, rolloverIconName, size));
        button.setPressedIcon(loadIcon(scope, pressedIconName, size));
        button.setSelectedIcon(loadIcon(scope, selectedIconName, size));
    }

    private static Icon loadIcon(String scope, String name, int size) {
        return IconLoader.load(scope, name, size);
    }

    /** A toggle button with the icons of the list and no action, enabled or not. */
    public static JToggleButton createToggle(Messages messages, List<String> icons, String scope, Messages tooltip, int size,
            boolean enabled) {
        JToggleButton button = createToggleButton(messages, icons, scope, null, null, tooltip, size);
        button.setEnabled(enabled);
        return button;
    }
}
