/*
 * Opens a FileCopyFrame window after marking the session as kept, so a later logStartup call
 * leaves the session type in place.
 */
package unnamed;

class WindowLauncher implements Runnable {
    @Override
    public void run() {
        try {
            Settings.setSessionKept(true);
            FileCopyFrame l = new FileCopyFrame();

            l.setVisible(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
