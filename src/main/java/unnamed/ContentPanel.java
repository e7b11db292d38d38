/*
 * Listens for parts being added to or taken from the panel and asks the import dialog to fit
 * itself around them.
 */
package unnamed;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JPanel;

/** The panel that holds the fields of the image import: the dialog is sized to fit it when a part is added or taken away. */
class ContentPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    ContentPanel(ImageImportDialog dialog) {
        addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent event) {
                resize(dialog);
            }

            @Override
            public void componentRemoved(ContainerEvent event) {
                resize(dialog);
            }
        });
    }

    private static void resize(ImageImportDialog dialog) {
        // Changes made before the dialog is shown don't resize it. Only changes while it is
        // visible do.
        if (dialog.isVisible()) {
            dialog.resizeToFit();
        }
    }
}
