/*
 * Has a single constant, MOUSE_CLICK, for the one kind of input the views' tools take.
 */
package unnamed;

/** The input that a tool of the views takes: a click of the mouse. */
public enum InputButton {
    MOUSE_CLICK
}
