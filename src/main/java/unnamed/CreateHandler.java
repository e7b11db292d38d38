/*
 * An action that asks the property panel to describe its target and places that text on the system
 * clipboard.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The export button of a property panel: copies the panel's description of the item to the system clipboard. */
class CreateHandler extends AbstractAction {

    private final AbstractPropertyPanel panel;
    private final Target2 target;

    CreateHandler(AbstractPropertyPanel panel, String name, Target2 target) {
        super(name);
        this.panel = panel;
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StringSelection text = new StringSelection(panel.describe(target));
        // The StringSelection is passed as both the contents and the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
    }
}
