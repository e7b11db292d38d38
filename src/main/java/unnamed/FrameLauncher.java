/*
 * On run, builds the frame with all three areas and shows it, set to end the process when closed;
 * an exception while doing so is logged, not thrown.
 */
package unnamed;

/** Start of {@link BaseFrame}: creates the frame with all its areas and shows it. */
class FrameLauncher implements Runnable {
    @Override
    public void run() {
        try {
            BaseFrame frame = new BaseFrame("", (byte) (BaseFrame.FLAG_TOP | BaseFrame.FLAG_MIDDLE | BaseFrame.FLAG_BOTTOM));
            frame.setDefaultCloseOperation(BaseFrame.EXIT_ON_CLOSE);
            frame.initLayout();
            frame.pack();
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.getStackTrace(e));
        }
    }
}
