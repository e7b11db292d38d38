/*
 * Lets the licence check go ahead only once the component state is INITIALIZED.
 */
package unnamed;

/** Whether the program has started far enough for its licence to be checked. */
class StartupCheck {

    static boolean passes(ComponentState state) {
        return state == ComponentState.INITIALIZED;
    }
}
