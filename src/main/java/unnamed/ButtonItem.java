/*
 * Builds the value part of a property row as a button made by a factory. Every button carries its
 * target as a client property keyed by the Target2 class. Toggle buttons also start from the key's
 * current value and write their selection back to the target on each action.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * An element of a property panel with a button: one that can be on or off sets the property of its item, another
 * runs its action, which finds the item as the button's client property under {@link Target2}.
 */
public class ButtonItem extends PropertyItem {

    private final ButtonFactory<?> button;

    public ButtonItem(Messages label, Object key, Target2 target, ButtonFactory<?> button, LayoutBuilder layout) {
        super(label, key, target, layout);
        this.button = button;
    }

    @Override
    protected void addValue(JPanel row) {
        row.add(createButton(button, key, target));
    }

    static AbstractButton createButton(ButtonFactory<?> factory, Object key, Target2 target) {
        AbstractButton button = factory.build();
        button.putClientProperty(Target2.class, target);
        if (button instanceof JToggleButton) {
            // Only a stored Boolean.TRUE selects the button; null or any other value leaves it
            // off.
            button.setSelected(Boolean.TRUE.equals(target.get(key)));
            button.addActionListener(event -> target.setProperty(key, button.isSelected()));
        }
        return button;
    }
}
