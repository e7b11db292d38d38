/*
 * Holds the button states that a property panel's drawing elements use, one for each kind of
 * option, set once when it is made.
 */
package unnamed;

/** The states of the drawing elements of a property panel; that of the name element is handled apart. */
class DrawOptions {

    final ButtonState colorState;
    final ButtonState drawnState;
    final ButtonState drawnInMapState;
    final ButtonState drawnIn3dState;
    final ButtonState localizeState;

    /**
     * The nameState argument is taken in but not kept, so only the other five states are stored.
     */
    DrawOptions(ButtonState colorState, ButtonState drawnState, ButtonState drawnInMapState, ButtonState drawnIn3dState,
            ButtonState localizeState, ButtonState nameState) {
        this.colorState = colorState;
        this.drawnState = drawnState;
        this.drawnInMapState = drawnInMapState;
        this.drawnIn3dState = drawnIn3dState;
        this.localizeState = localizeState;
    }
}
