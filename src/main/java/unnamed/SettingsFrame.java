/*
 * Shows a run's progress in a small one-column dialog: four progress bars for completed, pending
 * and queued files and for memory, then labels for the total count and the elapsed minutes.
 * Callers push each number through its setter, and the dialog keeps no counts of its own.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * The window beside the scan window that shows the files of a run: how many are done, pending and
 * queued, the memory used, the count of the files and the minutes that the run has taken.
 */
class SettingsFrame extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JProgressBar completed = bar();
    private final JProgressBar pending = bar();
    private final JProgressBar queued = bar();
    private final JProgressBar memory = bar();
    private final JLabel total = new JLabel();
    private final JLabel elapsed = new JLabel();

    SettingsFrame(MainWindow2 owner) {
        super(owner);
        // Zero rows with one column lets the grid add a row for each component.
        setLayout(new GridLayout(0, 1, 4, 4));
        add(completed);
        add(pending);
        add(queued);
        add(memory);
        add(total);
        add(elapsed);
        // The dialog is sized to the rows as they are now; the setters do not pack it again.
        pack();
    }

    private static JProgressBar bar() {
        JProgressBar bar = new JProgressBar();
        // Makes the bar paint the string that show sets, not only its fill.
        bar.setStringPainted(true);
        return bar;
    }

    private static void show(JProgressBar bar, Object count, int percent) {
        // Each bar keeps the default range of 0 to 100, so the percent is its value directly. For
        // example, setCompleted(12, 40) fills the bar to 40 and writes "12 (40 %)".
        bar.setValue(percent);
        bar.setString(count + " (" + percent + " %)");
    }

    void setCompleted(int count, int percent) {
        show(completed, count, percent);
    }

    void setPending(int count, int percent) {
        show(pending, count, percent);
    }

    void setQueued(int count, int percent) {
        show(queued, count, percent);
    }

    /** @param gigabytes the memory in use */
    void setMemory(long gigabytes, int percent) {
        show(memory, gigabytes, percent);
    }

    void setTotal(int count) {
        total.setText(String.valueOf(count));
    }

    void setElapsedMinutes(float minutes) {
        // Written with one decimal in the default locale, so 12.25 minutes shows as "12.3", or
        // with a comma where the locale uses one.
        elapsed.setText(String.format("%.1f", minutes));
    }
}
