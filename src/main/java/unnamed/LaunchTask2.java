package unnamed;

/**
 * Starts the booking frame on the event thread: it opens a project, shows its main frame, and over it the frame of
 * the bookings of its first connection.
 */
class LaunchTask2 implements Runnable {

    @Override
    public void run() {
        Project3 project = Project3.open();
        MainFrame3 main = new MainFrame3(project);
        main.setVisible(true);
        BookingFrame frame = new BookingFrame(Messages.get("Bookings"), main, project.firstConnection());
        frame.buildUi();
        frame.setVisible(true);
        frame.pack();
    }
}
