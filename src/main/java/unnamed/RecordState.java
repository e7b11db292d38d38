/*
 * Five plain constants; their declaration order fixes ordinal() and the order of values().
 */
package unnamed;

/** The states of the record dialog. */
enum RecordState {
    READY,
    RECORDING,
    PAUSED,
    REINITIALIZING,
    FINALIZING
}
