/*
 * Forwards an image reader's events to the owning tiler, scaled by this read's share of the task.
 * Only progress, completion and image starts are acted on; the other callbacks are empty.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/** Hands on the progress of reading a tiler's image to its task, as the given share of the task. */
class ReadProgressListener implements IIOReadProgressListener {

    final PageTiler owner;
    /**
     * The fraction of the task this read covers; the reader's percentages, 0 to 100, are
     * multiplied by it.
     */
    private final float share;
    private final BackgroundTask task;
    private final boolean fromBase;
    /**
     * The last percentage reported, so an update not from the base passes only the increment since
     * then.
     */
    private float done;

    ReadProgressListener(PageTiler owner, float share, BackgroundTask task, boolean fromBase, ImageReader reader) {
        this.owner = owner;
        this.share = share;
        this.task = task;
        this.fromBase = fromBase;
    }

    @Override
    public void imageProgress(ImageReader source, float percentageDone) {
        // from the base the whole share done so far counts, else only what is new
        owner.updateProgress(task, fromBase, owner.progressBase, (fromBase ? percentageDone : percentageDone - done) * share, null);
        // E.g. share 0.5, going from 20 to 30 percent: not from the base passes (30 - 20) * 0.5 =
        // 5; from the base passes 30 * 0.5 = 15.
        done = percentageDone;
    }

    @Override
    public void imageComplete(ImageReader source) {
        // Completion always reports from the base with the full share, e.g. 50 for share 0.5.
        owner.updateProgress(task, true, owner.progressBase, 100 * share, null);
    }

    @Override
    public void sequenceStarted(ImageReader source, int minIndex) {
    }

    @Override
    public void sequenceComplete(ImageReader source) {
    }

    @Override
    public void imageStarted(ImageReader source, int imageIndex) {
        // Each image the reader starts raises the tiler's count once.
        owner.incrementCount();
    }

    @Override
    public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
    }

    @Override
    public void thumbnailProgress(ImageReader source, float percentageDone) {
    }

    @Override
    public void thumbnailComplete(ImageReader source) {
    }

    @Override
    public void readAborted(ImageReader source) {
    }
}
