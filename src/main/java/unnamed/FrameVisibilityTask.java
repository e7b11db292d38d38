package unnamed;

/**
 * Shows a {@link ShellFrame} and brings it to the front; posted to the
 * event dispatch thread once the dock layout has been built.
 */
class FrameVisibilityTask implements Runnable {

    private final ShellFrame frame;

    FrameVisibilityTask(final ShellFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        this.frame.setVisible(true);
        this.frame.toFront();
    }
}
