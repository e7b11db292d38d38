package unnamed;

import javax.swing.JProgressBar;

/** The program's progress bar. */
public class ProgressBar extends JProgressBar {

    private static final long serialVersionUID = 1L;

    public JProgressBar getBar() {
        return this;
    }

    /** Whether the work that the bar shows was cancelled: the thread that does it was interrupted, as a cancelled worker's is. */
    public static boolean isCancelled(ProgressBar bar) {
        return bar != null && Thread.currentThread().isInterrupted();
    }

    /** Shows the text on the bar, where there is one. */
    public static void setMessage(ProgressBar bar, String text) {
        if (bar != null) {
            bar.setString(text);
            bar.setStringPainted(true);
        }
    }

    /** Shows the work as done on the bar, where there is one. */
    public static void done(ProgressBar bar) {
        if (bar != null) {
            bar.setIndeterminate(false);
            bar.setValue(bar.getMaximum());
        }
    }

    /** Shows the share of the work that is done, in percent. */
    public void setProgress(int percent) {
        setValue(percent);
    }
}
