/*
 * Only passes its owning frame to the focus handler it extends.
 */
package unnamed;

/** Lets a frame take its own keys while it has the focus. */
class FrameFocusListener extends WindowFocusHandler {

    FrameFocusListener(BaseFrame owner) {
        super(owner);
    }
}
