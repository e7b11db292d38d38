/*
 * The right-button variant: the same swap with left set to false.
 */
package unnamed;

/** Where the divider's right button of the view options is clicked, it is hidden and the left one shown. */
class DividerMouseListener2 extends DividerMouseListener {

    DividerMouseListener2(ViewOptionsPanel panel) {
        super(panel, false);
    }
}
