/*
 * Builds a flow panel with one button per entry of the model, each made through the entry's
 * factory callback. The panel is filled once in the constructor, so entries added to the model
 * later are not shown.
 */
package unnamed;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/** Shows the entries of a menu as a row of buttons; an entry that is not enabled is shown disabled. */
public class MenuView implements AppContext.View {

    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));

    public MenuView(MenuModel model, String name) {
        panel.setName(name);
        for (MenuEntry entry : model.getEntries()) {
            panel.add(entry.createComponent((title, action) -> {
                JButton button = new JButton(title);
                button.addActionListener(e -> action.run());
                // The enabled state is read once, here; later changes to the entry do not reach
                // the button.
                button.setEnabled(entry.isEnabled());
                return button;
            }));
        }
    }

    @Override
    public Component getComponent() {
        return panel;
    }
}
