/*
 * Runnable that builds the main window and logs any exception its construction throws.
 */
package unnamed;

class AppStarter implements Runnable {
    @Override
    public void run() {
        try {
            MainWindow4 mainWindow3 = new MainWindow4();
        } catch (Exception e) { Log.logger.error(Log.stackTrace(e)); }
    }
}
