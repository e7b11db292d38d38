/*
 * A panel holding one progress bar that prints its percentage.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A meter of a share of a job, from 0 to 1, shown in percent. */
class MeterBar extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JProgressBar bar = new JProgressBar();

    MeterBar() {
        super(new BorderLayout());
        bar.setStringPainted(true);
        add(bar);
    }

    JProgressBar getBar() {
        return bar;
    }

    void setProgress(float share) {
        // The share is clamped to 0..1 before scaling, so 1.3 shows 100 and 0.256 rounds to 26.
        bar.setValue(Math.round(Math.max(0, Math.min(1, share)) * 100));
    }
}
