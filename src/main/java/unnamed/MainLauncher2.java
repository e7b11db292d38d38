/*
 * Opens a project and builds its main frame without showing it; only a timer frame on that frame's
 * refresh task is shown.
 */
package unnamed;

/** Starts the timer frame on the event thread: it shows the timer of the refresh of a new project's main frame. */
class MainLauncher2 implements Runnable {

    @Override
    public void run() {
        MainFrame3 main = new MainFrame3(Project3.open());
        TimerFrame frame = new TimerFrame(main.getRefreshTask(), main, Messages.get("Timer"));
        frame.setVisible(true);
    }
}
