/*
 * A dialog with a message label at the top, a progress bar in the centre and an optional cancel
 * button below. The button only sets a shared flag, so the running work must poll getMonitor to
 * stop. Progress is given as a fraction and shown as a percent.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

/** Shows how far a run of work has come, with its message, and lets the user cancel it. */
public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private final ProgressBar progressBar = new ProgressBar();
    private final JLabel messageLabel;
    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * @param showBar whether the bar is shown
     * @param cancellable whether the dialog has a button that cancels the run
     */
    public ProgressDialog(Window owner, ModalityType modality, String title, boolean showBar, boolean cancellable,
            String message) {
        super(owner, title, modality);
        // Closing the window does nothing, so the dialog stays until code hides it, and the user
        // can stop the run only through the cancel button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        messageLabel = new JLabel(message);
        getContentPane().add(messageLabel, BorderLayout.NORTH);
        progressBar.setVisible(showBar);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        if (cancellable) {
            // Uses the look and feel's own cancel text.
            JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
            // The listener runs on the event thread, and the AtomicBoolean makes the change
            // visible to a worker thread that reads it.
            cancelButton.addActionListener(event -> cancelled.set(true));
            getContentPane().add(cancelButton, BorderLayout.SOUTH);
        }
        // The dialog is sized to its components once, and pack is not called again when the
        // message changes.
        pack();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /** What tells the run whether the user cancelled it. */
    public AtomicBoolean getMonitor() {
        return cancelled;
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    /** Shows the share of the run that is done, from 0 to 1. */
    public void setProgress(float share) {
        // Example: 0.256 becomes 26 on the bar's 0 to 100 range.
        progressBar.setValue(Math.round(share * 100));
    }

    public void setStatus(String message) {
        setMessage(message);
    }
}
