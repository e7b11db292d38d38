package unnamed;

/** Starts the timer frame on the event thread: it shows the main frame of a new project, and the timer of its refresh. */
class MainLauncher2 implements Runnable {

    @Override
    public void run() {
        MainFrame3 main = new MainFrame3(Project3.open());
        main.setVisible(true);
        TimerFrame frame = new TimerFrame(main.getRefreshTask(), main, Messages.get("Timer"));
        frame.setVisible(true);
    }
}
