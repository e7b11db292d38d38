/*
 * Builds one editable row of a property panel. The field comes from a FieldSpec, starts with the
 * item's current value text, and writes its text back to the target under the item's key when it
 * loses focus. An optional button, made by ButtonItem for buttonKey, follows the field in the same
 * row.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/** An element of a property panel that shows a property of its item in a field, where it can be changed, and a button beside it. */
public class ValueItem extends PropertyItem {

    private final FieldSpec field;
    private final Object buttonKey;
    private final ButtonFactory<?> button;

    /**
     * @param buttonKey the key of the property that the button sets
     * @param button the button beside the field, or null for none
     */
    public ValueItem(Messages label, Object key, Object buttonKey, Target2 target, LayoutBuilder layout, FieldSpec field,
            ButtonFactory<?> button) {
        super(label, key, target, layout);
        this.field = field;
        this.buttonKey = buttonKey;
        this.button = button;
    }

    public ValueItem(Messages label, Object key, Target2 target, FieldSpec field, LayoutBuilder layout) {
        // Passes null for both buttonKey and button, so addValue adds only the field.
        this(label, key, null, target, layout, field, null);
    }

    @Override
    protected void addValue(JPanel row) {
        JTextComponent text = field.build();
        text.setText(valueText());
        // Changes are sent when the field loses focus, not on each key, and always as plain text.
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                // A read-only field never writes back.
                if (text.isEditable()) {
                    target.setProperty(key, text.getText());
                }
            }
        });
        // The field gets "growx" only when its spec asks to grow; otherwise no constraint is
        // passed.
        row.add(text, field.isGrow() ? "growx" : null);
        if (button != null) {
            row.add(ButtonItem.createButton(button, buttonKey, target));
        }
    }
}
