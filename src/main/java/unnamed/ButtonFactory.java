package unnamed;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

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
}
