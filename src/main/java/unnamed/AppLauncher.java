/*
 * Builds the main frame and shows it when run, logging the stack trace of any exception rather
 * than letting it escape the thread.
 */
package unnamed;

/** Start of {@link MainFrame4}: creates the frame and shows it. */
class AppLauncher implements Runnable {
    @Override
    public void run() {
        try {
            MainFrame4 frame = new MainFrame4();
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.getStackTrace(e));
        }
    }
}
