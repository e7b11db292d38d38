/*
 * Behaves exactly as RefreshListener: every action has the frame validate its output.
 */
package unnamed;

/** Counts the space again after the compression option changed. */
class RecountListener extends RefreshListener {

    RecountListener(DiskSpaceFrame frame) {
        super(frame);
    }
}
