package unnamed;

/** An entry of the process-wide state that some loops consult. */
class StateEntry {
}
