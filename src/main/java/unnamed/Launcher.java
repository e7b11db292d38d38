/*
 * Creates a DiskRoots window and makes its frame field visible when run.
 */
package unnamed;

/** Starts the disk roots window on the event thread: creates it and shows its frame. */
class Launcher implements Runnable {

    @Override
    public void run() {
        DiskRoots window = new DiskRoots();
        window.frame.setVisible(true);
    }
}
