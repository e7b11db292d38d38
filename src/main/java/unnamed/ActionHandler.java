/*
 * Serves two roles: as a Swing action it shows its AddItemFrame owner's summary in an information
 * dialog, and its helper methods show and close ActionPrompts and refresh expandable items. The
 * helpers never touch the owner, so they also work on an instance without one.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * The help button of an item frame, which shows the frame's summary; and, without a frame, the program's
 * handler of notices and of the items that views show again.
 */
class ActionHandler extends AbstractAction {

    private static final long serialVersionUID = 1L;
    private final AddItemFrame owner;

    ActionHandler(AddItemFrame owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Passing the owner as the parent places the dialog relative to the frame and makes it
        // modal over it; the summary is built again on every click.
        JOptionPane.showMessageDialog(owner, owner.buildSummary(), owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The prompt is shown through its own show method, which puts it among the side bar's panels.
     */
    void post(ActionPrompt prompt) {
        prompt.show();
    }

    void dismiss(ActionPrompt prompt) {
        prompt.close();
    }

    /**
     * Shows the item as it is now.
     * @param relayout whether its view lays it out again too
     */
    void refreshItem(ExpandableItem item, boolean relayout) {
        // The item redraws itself first, and its container is laid out again only when asked and
        // when the expand button is attached to a parent.
        item.refresh();
        Component component = item.getExpandButton();
        if (relayout && component != null && component.getParent() != null) {
            component.getParent().revalidate();
        }
    }
}
