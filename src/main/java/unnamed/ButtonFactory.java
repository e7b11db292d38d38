/*
 * Makes buttons in two ways. An instance remembers text, tooltip, icon names, size, state, margin,
 * group, name and action, and build makes a fresh button of the given class by reflection on each
 * call. The static helpers make JButton, JToggleButton and JRadioButton directly from an Action
 * and icon names, all through setIcons, which loads the normal, rollover, pressed and selected
 * icons from a resource folder at one size. Icon names are taken by position, and a missing
 * position falls back to the first name. Several static methods only wrap names into a list.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Makes the program's buttons, with their icons taken from the resources: at once, or an instance makes one button
 * of a type from its text, tooltip, icons, state and action.
 */
public class ButtonFactory<T extends AbstractButton> {

    private final Messages text;
    private final Messages tooltip;
    /**
     * Not final, so withConstraints can change it after construction; only later builds see the
     * change.
     */
    private String scope;
    private final List<String> icons;
    private final int size;
    private final ButtonState state;
    private final boolean compact;
    private final Class<T> type;
    private final ButtonGroup group;
    private final String name;
    /**
     * Not final, so withAction can replace it after construction.
     */
    private ActionListener action;

    /**
     * @param scope the resource folder of the icons, or null
     * @param icons the resource names of the icon and of the rollover, pressed and selected icons, or null for none
     * @param size the icons' width and height
     * @param compact whether the button has no margin round its text and icon
     * @param group the group whose buttons are selected one at a time, or null
     * @param name the name of the button component, or null
     * @param action what the button does, or null
     */
    public ButtonFactory(Messages text, Messages tooltip, String scope, List<String> icons, Integer size, ButtonState state,
            Boolean compact, Class<T> type, ButtonGroup group, String name, ActionListener action) {
        this.text = text;
        this.tooltip = tooltip;
        this.scope = scope;
        this.icons = icons;
        // size and compact are unboxed here, so a null Integer or Boolean argument throws
        // NullPointerException.
        this.size = size;
        this.state = state;
        this.compact = compact;
        this.type = type;
        this.group = group;
        this.name = name;
        this.action = action;
    }

    public ButtonFactory(Messages text, Messages tooltip, String scope, Integer size, ButtonState state, Boolean compact,
            Class<T> type, ButtonGroup group, String name, ActionListener action) {
        this(text, tooltip, scope, null, size, state, compact, type, group, name, action);
    }

    public ButtonFactory(Messages text, Messages tooltip, String scope, Integer size, ButtonState state, Boolean compact,
            Class<T> type) {
        this(text, tooltip, scope, null, size, state, compact, type, null, null, null);
    }

    public ButtonFactory(Messages text, Messages tooltip, List<String> icons, Integer size, ButtonState state,
            Boolean compact, Class<T> type) {
        this(text, tooltip, null, icons, size, state, compact, type, null, null, null);
    }

    /** Sets the resource folder that the button's icons are looked up in: the constraint on where they come from. */
    public ButtonFactory<T> withConstraints(String scope) {
        this.scope = scope;
        // Returns this so that calls chain, e.g. withConstraints(scope).build().
        return this;
    }

    public ButtonFactory<T> withAction(ActionListener action) {
        this.action = action;
        return this;
    }

    /** A new button: shown unless its state is hidden, and enabled where its state is. */
    public T build() {
        T button;
        try {
            // The type needs an accessible no-argument constructor; a missing or failing one is
            // rethrown as IllegalStateException.
            button = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String label = text.toString();
        String tip = tooltip.toString();
        // Empty text and tooltip become null so that the button shows none; text and tooltip
        // themselves must not be null, as toString is called on them.
        button.setText(label.isEmpty() ? null : label);
        button.setToolTipText(tip.isEmpty() ? null : tip);
        if (icons != null) {
            // Icons are set only where a list was given; a list of one name puts that icon on all
            // four states.
            setIcons(button, scope, size, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 3));
        }
        if (compact) {
            button.setMargin(new Insets(0, 0, 0, 0));
        }
        if (group != null) {
            // The group is shared by every build, so all buttons built join it and only one of
            // them can be selected at a time.
            group.add(button);
        }
        button.setName(name);
        if (action != null) {
            // The same listener is added to every button built.
            button.addActionListener(action);
        }
        // Only ENABLED enables and only HIDDEN hides, so any other state gives a visible but
        // disabled button.
        button.setEnabled(state == ButtonState.ENABLED);
        button.setVisible(state != ButtonState.HIDDEN);
        return button;
    }

    /** The runnable code as the action of a button. */
    public static Action toAction(SimpleAction action) {
        // SimpleAction is already an Action, so this only widens the type.
        return action;
    }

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
        // Text, tooltip and behaviour come from the Action; the icons set next override any icon
        // the Action gave.
        JButton button = new JButton(action);
        setIcons(button, scope, size, iconName, rolloverIconName, pressedIconName, selectedIconName);
        // A null tooltip keeps whatever tooltip the Action supplied.
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /** The resource names of a button's icons: the icon, then those of the rollover, pressed and selected icons. */
    public static List<String> loadIcons(String... names) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on it
        // throws.
        return Arrays.asList(names);
    }

    /**
     * This method and the next few return exactly what loadIcons returns for the same names.
     */
    public static List<String> createIconList(String... names) {
        return loadIcons(names);
    }

    public static List<String> iconList(String... names) {
        return loadIcons(names);
    }

    public static List<String> options(String... names) {
        return loadIcons(names);
    }

    public static List<String> createItems(String... names) {
        return loadIcons(names);
    }

    public static List<String> createLabels(String... names) {
        return loadIcons(names);
    }

    /**
     * A button with the icons of the list; a state whose icon the list lacks shows the first icon.
     * @see #createButton(Messages, String, String, String, String, String, String, Action, Messages, int)
     */
    public static JButton createButton(Messages messages, List<?> icons, String scope, String group, Action action,
            Messages tooltip, int size) {
        // Takes either names or lists of names; iconNames flattens them into four positions.
        List<String> names = iconNames(icons);
        return createButton(messages, iconAt(names, 0), iconAt(names, 1), iconAt(names, 2), iconAt(names, 3), scope, group,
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
        // Positions past the end fall back to index 0: with a and b, index 3 gives a. An empty
        // list throws IndexOutOfBoundsException.
        return icons.get(index < icons.size() ? index : 0);
    }

    private static void setIcons(AbstractButton button, String scope, int size, String iconName, String rolloverIconName,
            String pressedIconName, String selectedIconName) {
        // Each of the four states is loaded separately, even where the names repeat.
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
        // Built with no group and no action, so only its icons, its tooltip and the enabled flag
        // set it up.
        JToggleButton button = createToggleButton(messages, icons, scope, null, null, tooltip, size);
        button.setEnabled(enabled);
        return button;
    }

    /** The names of a button's icons: for each name, the list of the names of its icon and of its rollover and pressed icons. */
    public static List<List<String>> createImageNames(String... names) {
        List<List<String>> sets = new ArrayList<>();
        for (String name : names) {
            // Each inner list holds just the one name, which iconAt's fallback then uses for every
            // state.
            sets.add(loadIcons(name));
        }
        return sets;
    }

    /**
     * The icon names of a button, from a list of names or from a list of lists of them: the first list's names
     * for the icon and its rollover and pressed icons, the second list's first name for the selected icon.
     */
    @SuppressWarnings("unchecked")
    private static List<String> iconNames(List<?> icons) {
        // A flat or empty list is returned as it is. Lists n,r,p and s give n, r, p, s; with a
        // single inner list, its first name also serves as the selected icon.
        if (icons.isEmpty() || !(icons.get(0) instanceof List)) {
            return (List<String>) icons;
        }
        List<String> normal = (List<String>) icons.get(0);
        List<String> selected = (List<String>) icons.get(icons.size() > 1 ? 1 : 0);
        return loadIcons(iconAt(normal, 0), iconAt(normal, 1), iconAt(normal, 2), selected.get(0));
    }

    /**
     * A radio button of the icons of the list, whose command is the value.
     * @param scope the resource folder of the icons
     * @param compact whether the button has no margin round its icon
     */
    public static JRadioButton createButton(Messages messages, List<?> icons, String scope, String command, Action action,
            Messages tooltip, boolean compact) {
        JRadioButton button = new JRadioButton(action);
        // Radio buttons made here always get the default size of 32.
        setUp(button, messages, iconNames(icons), scope, DEFAULT_SIZE, tooltip, compact);
        // Sets the command that ActionEvent.getActionCommand reports, replacing any the Action
        // supplied.
        button.setActionCommand(command);
        return button;
    }

    /**
     * A button of the icons of the list, of the size.
     * @param compact whether the button has no margin round its icon
     */
    public static JButton createButton(Messages messages, List<?> icons, int size, String group, Action action,
            Messages tooltip, boolean compact) {
        JButton button = new JButton(action);
        // The scope is null here, so the icons are looked up without a resource folder.
        setUp(button, messages, iconNames(icons), null, size, tooltip, compact);
        return button;
    }

    /** A toggle button made as {@link #createButton(Messages, List, int, String, Action, Messages, boolean)} makes a button. */
    public static JToggleButton createToggleButton(Messages messages, List<?> icons, int size, String group, Action action,
            Messages tooltip, boolean compact) {
        JToggleButton button = new JToggleButton(action);
        setUp(button, messages, iconNames(icons), null, size, tooltip, compact);
        return button;
    }

    /** The size of the icons of the buttons that are made without one. */
    private static final int DEFAULT_SIZE = 32;

    private static void setUp(AbstractButton button, Messages messages, List<String> icons, String scope, int size,
            Messages tooltip, boolean compact) {
        // Text is set only where it is not empty, so the Action's own name stays when messages is
        // null or empty.
        String text = messages == null ? "" : messages.toString();
        if (!text.isEmpty()) {
            button.setText(text);
        }
        setIcons(button, scope, size, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 3));
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        if (compact) {
            // Zero insets leave no gap between the border and the text or icon.
            button.setMargin(new Insets(0, 0, 0, 0));
        }
    }

    /** The resource names of a button's icons: the icon, then those of the rollover and pressed icons. */
    public static List<String> createIcons(String iconName, String rolloverIconName, String pressedIconName) {
        return loadIcons(iconName, rolloverIconName, pressedIconName);
    }

    /**
     * A radio button with the icons of the list, as {@link #createButton(Messages, List, String, String, Action, Messages, int)} makes them.
     * @param action what the button does, or null
     */
    public static JRadioButton createRadioButton(Messages messages, List<String> icons, String scope, String group,
            Action action, Messages tooltip, int size) {
        JRadioButton button = new JRadioButton(action);
        setIcons(button, scope, size, iconAt(icons, 0), iconAt(icons, 1), iconAt(icons, 2), iconAt(icons, 3));
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /** A radio button that is switched on and off, with an icon for each of its states. */
    public static JRadioButton createToggleButton(Messages messages, String iconName, String rolloverIconName,
            String pressedIconName, String selectedIconName, String scope, String group, Action action, Messages tooltip,
            int size) {
        // The four names become one list and go through createRadioButton, so the result is a
        // JRadioButton, itself a kind of toggle button.
        return createRadioButton(messages, loadIcons(iconName, rolloverIconName, pressedIconName, selectedIconName), scope,
                group, action, tooltip, size);
    }

    /** @see #createButton(Messages, String, String, String, String, String, String, Action, Messages, int) */
    public static JButton create(Messages messages, String iconName, String rolloverIconName, String pressedIconName,
            String selectedIconName, String scope, String group, Action action, Messages tooltip, int size) {
        return createButton(messages, iconName, rolloverIconName, pressedIconName, selectedIconName, scope, group, action,
                tooltip, size);
    }

    public static Action action(Runnable code) {
        // Each call makes a fresh anonymous AbstractAction with no name or icon, whose
        // actionPerformed runs the code on the thread that fires the event.
        return new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent event) {
                code.run();
            }
        };
    }

    /** A radio button with an icon for each of its states that the command follows. */
    public static javax.swing.JRadioButton createToggle(Messages messages, String iconName, String rolloverIconName,
            String pressedIconName, String selectedIconName, String scope, String group, Command command,
            Messages tooltip, int size) {
        // There is no Action: the command is added as a plain listener, which compiles only
        // because Command is an ActionListener.
        javax.swing.JRadioButton button = new javax.swing.JRadioButton();
        setIcons(button, scope, size, iconName, rolloverIconName, pressedIconName, selectedIconName);
        button.addActionListener(command);
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /** A button of a tool bar, as {@link #createButton(Messages, String, String, String, String, String, String, Action, Messages, int)} makes it. */
    public static JButton createToolButton(Messages messages, String iconName, String rolloverIconName,
            String pressedIconName, String selectedIconName, String scope, String group, Action action, Messages tooltip,
            int size) {
        // Gives the same button as createButton with the same arguments.
        return createButton(messages, iconName, rolloverIconName, pressedIconName, selectedIconName, scope, group, action,
                tooltip, size);
    }
}
