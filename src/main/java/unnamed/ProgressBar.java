package unnamed;

import javax.swing.JProgressBar;

/** The program's progress bar. */
public class ProgressBar extends JProgressBar {

    private static final long serialVersionUID = 1L;

    public JProgressBar getBar() {
        return this;
    }
}
