package unnamed;

/**
 * Starts the connection panel on the event thread: it opens a project and shows the panel of its first connection,
 * owned by the project's main frame.
 */
class AppStarter3 implements Runnable {

    @Override
    public void run() {
        Project3 project = Project3.open();
        MainFrame3 main = new MainFrame3(project);
        ConnectionPanel panel = new ConnectionPanel(Messages.get("Rename"), main, project.firstConnection());
        panel.setVisible(true);
        panel.pack();
    }
}
