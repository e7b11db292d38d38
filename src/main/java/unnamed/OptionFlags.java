/*
 * Holds the propagation and transparency button states together, both set once in the constructor
 * and never changed.
 */
package unnamed;

/** The states of the option elements of a property panel. */
class OptionFlags {

    final ButtonState propagateState;
    final ButtonState transparencyState;

    OptionFlags(ButtonState propagateState, ButtonState transparencyState) {
        this.propagateState = propagateState;
        this.transparencyState = transparencyState;
    }
}
