/*
 * On a click, the Attachment that the clicked component holds under the key Target2.class becomes
 * the current one and the active window, where there is one, is refreshed; any other click does
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/** The locate button of a property panel: makes the button's item the one that the user works on and shows it. */
class LocalizeHandler extends AbstractAction {

    LocalizeHandler(AbstractPropertyPanel panel, String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (((JComponent) event.getSource()).getClientProperty(Target2.class) instanceof Attachment item) {
            Environment.setCurrentAttachment(item);
            WindowManager.getActive().ifPresent(WindowManager::refresh);
        }
    }
}
