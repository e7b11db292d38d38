/*
 * Opens a project and builds its MainFrame3. Where the project has no first connection, only the
 * main frame is shown; otherwise a BookingFrame owned by that frame is built, shown and then
 * packed to its contents.
 */
package unnamed;

/**
 * Starts the booking frame on the event thread: it opens a project and shows the frame of the bookings of its first
 * connection, owned by the project's main frame; where the project has no connection yet, it shows that frame, whose
 * menu makes one.
 */
class LaunchTask2 implements Runnable {

    @Override
    public void run() {
        Project3 project = Project3.open();
        MainFrame3 main = new MainFrame3(project);
        Connection2 connection = project.firstConnection();
        if (connection == null) {
            main.setVisible(true);
            return;
        }
        BookingFrame frame = new BookingFrame(Messages.get("Bookings"), main, connection);
        frame.buildUi();
        frame.setVisible(true);
        frame.pack();
    }
}
