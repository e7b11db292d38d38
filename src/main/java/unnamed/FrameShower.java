/*
 * Runnable that makes the owner window's frame visible and brings it to the front.
 */
package unnamed;

class FrameShower implements Runnable {
	final MainWindow4 owner;

	FrameShower(MainWindow4 owner) {
		this.owner = owner;
    }

    @Override
    public void run() {
        owner.frame.setVisible(true);
        owner.frame.toFront();
    }
}
