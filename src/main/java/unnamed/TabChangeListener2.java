/*
 * Refreshes the settings dialog's tab icons on every change of the tab selection it listens to, so
 * the icons follow the selected tab.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the icons of the settings dialog's tabs anew as another tab is selected. */
class TabChangeListener2 implements ChangeListener {

    final SettingsDialog2 dialog;

    TabChangeListener2(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.refreshTabIcons();
    }
}
