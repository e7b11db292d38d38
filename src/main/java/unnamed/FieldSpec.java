/*
 * Holds the settings of one text field and builds a new component from them on each build call,
 * using the class's no-argument constructor. The state sets both editing and visibility. Only
 * ENABLED is editable and only HIDDEN is invisible, so any other state shows a read-only field.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/** How a field of a property panel is made: its name, tooltip, state, type and width. */
public class FieldSpec {

    /** The action of a field's buttons that adds nothing to what their element does. */
    public static final ActionListener DEFAULT_HANDLER = event -> {
    };

    private final Messages label;
    private final Messages tooltip;
    private final ButtonState state;
    private final Class<? extends JTextComponent> type;
    private final int columns;
    private final boolean grow;

    /**
     * @param label the name of the field for assistive technologies
     * @param columns the width of a text field in characters, or 0 for the default
     * @param grow whether the field takes the width that its row leaves
     */
    public FieldSpec(Messages label, Messages tooltip, ButtonState state, Class<? extends JTextComponent> type,
            Integer columns, Boolean grow) {
        this.label = label;
        this.tooltip = tooltip;
        this.state = state;
        this.type = type;
        // Auto-unboxing: a null columns or grow throws NullPointerException here.
        this.columns = columns;
        this.grow = grow;
    }

    public FieldSpec(Messages label, Messages tooltip, ButtonState state, Class<? extends JTextComponent> type) {
        // Defaults to the component's own width and no growing.
        this(label, tooltip, state, type, 0, false);
    }

    public boolean isGrow() {
        return grow;
    }

    public JTextComponent build() {
        JTextComponent field;
        try {
            // The class needs an accessible no-argument constructor. Any reflective failure is
            // rethrown unchecked as IllegalStateException.
            field = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The column count applies only to a JTextField or its subclasses, and only when positive;
        // other text components keep their own size.
        if (field instanceof JTextField textField && columns > 0) {
            textField.setColumns(columns);
        }
        field.getAccessibleContext().setAccessibleName(label.toString());
        String tip = tooltip.toString();
        // An empty tooltip becomes null, which turns the tooltip off instead of showing an empty
        // one.
        field.setToolTipText(tip.isEmpty() ? null : tip);
        field.setEditable(state == ButtonState.ENABLED);
        field.setVisible(state != ButtonState.HIDDEN);
        return field;
    }
}
