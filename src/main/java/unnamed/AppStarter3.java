/*
 * Run on the event thread, it opens the project, builds its main frame, and shows either that
 * frame, when the project has no connection, or a connection panel owned by that frame.
 */
package unnamed;

/**
 * Starts the connection panel on the event thread: it opens a project and shows the panel of its first connection,
 * owned by the project's main frame; where the project has no connection yet, it shows that frame, whose menu makes
 * one.
 */
class AppStarter3 implements Runnable {

    @Override
    public void run() {
        Project3 project = Project3.open();
        MainFrame3 main = new MainFrame3(project);
        Connection2 connection = project.firstConnection();
        if (connection == null) {
            main.setVisible(true);
            return;
        }
        ConnectionPanel panel = new ConnectionPanel(Messages.get("Rename"), main, connection);
        panel.setVisible(true);
        panel.pack();
    }
}
