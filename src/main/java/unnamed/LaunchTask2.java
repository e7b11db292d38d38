package unnamed;

/**
 * Starts the booking frame on the event thread: it opens a project and shows the frame of the bookings of its first
 * connection, owned by the project's main frame.
 */
class LaunchTask2 implements Runnable {

    @Override
    public void run() {
        Project3 project = Project3.open();
        MainFrame3 main = new MainFrame3(project);
        BookingFrame frame = new BookingFrame(Messages.get("Bookings"), main, project.firstConnection());
        frame.buildUi();
        frame.setVisible(true);
        frame.pack();
    }
}
