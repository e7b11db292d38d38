package unnamed;

import javax.swing.JProgressBar;

/** The program's progress bar. */
public class ProgressBar extends JProgressBar {

    private static final long serialVersionUID = 1L;

    public JProgressBar getBar() {
        return this;
    }

    /** Shows the share of the work that is done, in percent. */
    public void setProgress(int percent) {
        setValue(percent);
    }
}
