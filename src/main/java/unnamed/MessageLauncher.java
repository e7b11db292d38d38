/*
 * A Runnable that builds and shows the message frame; any exception while doing so is logged as a
 * stack trace and does not propagate.
 */
package unnamed;

/** Start of {@link MessageFrame}: creates the frame and shows it. */
class MessageLauncher implements Runnable {
    @Override
    public void run() {
        try {
            MessageFrame frame = new MessageFrame();
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.getStackTrace(e));
        }
    }
}
