/*
 * Runs the licence activation on a worker thread, then resets the dialog's controls on the event
 * thread.
 */
package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence of the activation dialog away from the event thread, then shows the outcome. */
class ActivationWorker extends SwingWorker<Void, Void> {

    final ActivationDialog dialog;

    ActivationWorker(ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground() {
        // This runs on the worker thread, so the dialog stays responsive while the licence manager
        // activates.
        dialog.licenseManager.activate();
        return null;
    }

    @Override
    protected void done() {
        // SwingWorker runs done on the event thread, so touching Swing components here is allowed;
        // a single space keeps the label's height while it is empty.
        dialog.statusLabel.setText(" ");
        dialog.startButton.setEnabled(true);
        dialog.refresh();
    }
}
