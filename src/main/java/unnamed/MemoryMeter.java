/*
 * A progress bar that shows a byte count as a percentage of the JVM's maximum heap.
 */
package unnamed;

import javax.swing.JProgressBar;

/** Shows an amount of memory as the share of the most that the program may use. */
class MemoryMeter extends JProgressBar {

    private static final long serialVersionUID = 1L;

    /** @param frame the window that shows the meter */
    MemoryMeter(MainWindow2 frame) {
        setStringPainted(true);
    }

    /** Shows the bytes. */
    void setValue(long bytes) {
        // Multiplying before dividing keeps whole percents: 256 MiB of a 1024 MiB maximum gives
        // 25, clamped to 0 to 100.
        setValue((int) Math.max(0, Math.min(100, bytes * 100 / Runtime.getRuntime().maxMemory())));
    }
}
