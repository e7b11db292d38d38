/*
 * Replaces only the background step of ActivationWorker with deactivate; showing the outcome is
 * left to the inherited code.
 */
package unnamed;

/** Releases the licence of the activation dialog away from the event thread, then shows the outcome. */
class DeactivationWorker extends ActivationWorker {

    DeactivationWorker(ActivationDialog dialog) {
        super(dialog);
    }

    @Override
    protected Void doInBackground() {
        dialog.licenseManager.deactivate();
        return null;
    }
}
