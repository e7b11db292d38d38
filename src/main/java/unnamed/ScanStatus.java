/*
 * The three outcomes that ScanSession keeps as its status.
 */
package unnamed;

/** How a scan or a publishing run ended. */
public enum ScanStatus {
    SUCCESS,
    SKIPPED,
    FAILED
}
