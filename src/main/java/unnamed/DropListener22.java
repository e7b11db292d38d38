/*
 * Behaves exactly as DropListener2, since it adds nothing to it.
 */
package unnamed;

/** Takes the folder dropped on the search frame's path field as the one to search. */
class DropListener22 extends DropListener2 {

    DropListener22(SearchFrame frame) {
        super(frame);
    }
}
