/*
 * A JProgressBar that also listens for progress property changes and offers static helpers that
 * accept a null bar, so code can report progress whether or not a bar exists. Values are percents
 * on the default 0 to 100 range. Many of the setters differ only in argument type and rounding.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JProgressBar;

/** The program's progress bar; it shows the progress of the workers that it listens to. */
public class ProgressBar extends JProgressBar implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    public ProgressBar() {
    }

    public ProgressBar(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    /** Sets how the bar looks and what it shows. */
    public void configure(boolean stringPainted, boolean indeterminate, boolean borderPainted, String text, int percent) {
        setStringPainted(stringPainted);
        setIndeterminate(indeterminate);
        setBorderPainted(borderPainted);
        // text must not be null, since isEmpty is called on it. An empty text is stored as null,
        // which makes a painted bar show its percentage instead.
        setString(text.isEmpty() ? null : text);
        setValue(percent);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only the progress property is handled, and its new value must be an Integer percent, as
        // SwingWorker fires it.
        if ("progress".equals(event.getPropertyName())) {
            setProgress((Integer) event.getNewValue());
        }
    }

    public JProgressBar getBar() {
        return this;
    }

    /** Whether the work that the bar shows was cancelled: the thread that does it was interrupted, as a cancelled worker's is. */
    public static boolean isCancelled(ProgressBar bar) {
        // Reads the interrupt flag of the calling thread, so it answers only on the thread doing
        // the work. The bar is only checked for null, and a null bar always gives false.
        return bar != null && Thread.currentThread().isInterrupted();
    }

    /** Shows the text on the bar, where there is one. */
    public static void setMessage(ProgressBar bar, String text) {
        if (bar != null) {
            // String painting is switched on so the text shows at once.
            bar.setString(text);
            bar.setStringPainted(true);
        }
    }

    /** Shows the work as done on the bar, where there is one. */
    public static void done(ProgressBar bar) {
        if (bar != null) {
            bar.setIndeterminate(false);
            // Indeterminate mode is turned off so the full bar can show.
            bar.setValue(bar.getMaximum());
        }
    }

    /** Shows the share of the work that is done, in percent. */
    public void setProgress(int percent) {
        setValue(percent);
    }

    /** Shows the level, in percent. */
    public void setLevel(float level) {
        // Rounds to the nearest int, so 49.5 becomes 50.
        setValue(Math.round(level));
    }

    public void setTextVisible(boolean visible) {
        setStringPainted(visible);
    }

    /** The text that the bar shows where its text is visible. */
    public void setTitle(String title) {
        setString(title);
    }

    public static void setStatus(ProgressBar bar, String text) {
        setMessage(bar, text);
    }

    public static void finish(ProgressBar bar) {
        done(bar);
    }

    /**
     * close, finish and done all fill the bar; none of them hides it.
     */
    public static void close(ProgressBar bar) {
        done(bar);
    }

    /** Shows the start of a work, at the percent given. */
    public void begin(int percent) {
        setIndeterminate(false);
        setValue(percent);
    }

    /** Shows the share of the work that is done, in percent. */
    public void update(float percent) {
        setValue(Math.round(percent));
    }

    public void report(float percent) {
        update(percent);
    }
}
