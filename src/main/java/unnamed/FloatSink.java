/*
 * A consumer that passes each reported share straight to the window's source meter, unchanged,
 * with no scaling or clamping.
 */
package unnamed;

import java.util.function.Consumer;

/** Shows the share of the copy that is done, from 0 to 1, on the copy meter of the scan window. */
class FloatSink implements Consumer<Float> {

    private final MainWindow2 frame;

    FloatSink(MainWindow2 frame) {
        this.frame = frame;
    }

    @Override
    public void accept(Float share) {
        frame.sourceMeter.setProgress(share);
    }
}
