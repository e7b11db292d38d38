/*
 * Drives the refresh with a Swing timer, which calls run on the event dispatch thread. Interval
 * and unit together set the timer's delay; start, stop and restart control it, and busy means the
 * timer is running.
 */
package unnamed;

import java.util.Calendar;

import javax.swing.Timer;

/**
 * Keeps the timeline view of a main frame up to date: at each interval it moves the view's time mark to now. It keeps
 * the nodes being worked on too.
 */
public class RefreshTask extends SelectionManager {

    private final MainFrame3 frame;
    private final Timer timer;
    private int interval = 1;
    private DurationUnit unit = DurationUnit.SECONDS;

    public RefreshTask(MainFrame3 frame) {
        this.frame = frame;
        // The first delay of 1000 ms matches the default of one second, until an interval or unit
        // is set.
        timer = new Timer(1000, event -> run());
    }

    /** Moves the time mark of the view to now. */
    public void run() {
        Calendar now = Calendar.getInstance();
        // Places the mark at the current time, labelled with that time formatted.
        frame.getDetailPanel().placeAt(now, DateFormatter2.format(now.getTime()), 0);
    }

    /** @param interval how many of the time unit pass between two refreshes */
    public void setInterval(int interval) {
        this.interval = interval;
        updateDelay();
    }

    public void setTimeUnit(DurationUnit unit) {
        this.unit = unit;
        updateDelay();
    }

    private void updateDelay() {
        // Kept at 1 or more, so a conversion of zero or less never gives the timer a zero or
        // negative delay.
        int delay = (int) Math.max(1, DurationUnit.convert(interval, unit));
        timer.setDelay(delay);
        // The initial delay is set too, so after a start the first refresh also waits a full
        // interval.
        timer.setInitialDelay(delay);
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    public void restart() {
        timer.restart();
    }

    /** Whether the refresh is repeated, or made once after the interval. */
    public void setRepeats(boolean repeats) {
        timer.setRepeats(repeats);
    }

    public boolean isRepeats() {
        return timer.isRepeats();
    }

    @Override
    public boolean isBusy() {
        return timer.isRunning();
    }
}
