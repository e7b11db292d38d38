/*
 * A panel with a bar above a status label and a fixed thread pool, sized to the processor count,
 * that takes the parts of a run. Each new panel becomes the static instance, replacing any earlier
 * one. The bar's range is 0 to 1000, so percents are shown in tenths.
 */
package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Shows how far a long run has come, and runs its parts side by side. */
public class ProgressPanel extends JPanel {

    /**
     * Every constructor sets this, so it holds the latest panel made.
     */
    static ProgressPanel instance;
    final JProgressBar progressBar = new JProgressBar(0, 1000);
    final JLabel statusLabel = new JLabel();
    /**
     * One thread per available processor; parts submitted beyond that wait in the pool's queue.
     */
    private final ExecutorService workers = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    public ProgressPanel() {
        super(new BorderLayout());
        add(progressBar, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        instance = this;
    }

    /** Asks for the folder to work on; <code>null</code> if none is chosen. */
    File chooseDirectory() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling or closing the chooser yields null.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }

    Future<?> submit(Runnable part) {
        return workers.submit(part);
    }

    /** @param host the host that shows the panel */
    public ProgressPanel(PanelHost host) {
        // Builds the same panel as the no-argument constructor, which also makes it the static
        // instance.
        this();
    }

    /** The title over the bar. */
    public void setHeading(String heading) {
        // Each call replaces the border with a new titled one.
        setBorder(javax.swing.BorderFactory.createTitledBorder(heading));
    }

    /** Begins the run: nothing of it is done yet. */
    public void begin() {
        progressBar.setValue(0);
    }

    /** @param percentage how much of the run is done, in percent */
    public void setProgress(Float percentage) {
        // Multiplying by 10 maps 0..100 onto the bar's 0..1000; for example, 12.34 percent becomes
        // 123. percentage must not be null, because it is unboxed.
        progressBar.setValue(Math.round(percentage * 10));
    }

    public void setStatus(String status) {
        statusLabel.setText(status);
    }
}
