/*
 * A refresh listener bound to the disk space frame, used for the overhead option's box.
 */
package unnamed;

/** Counts the space again after the overhead option changed. */
class CheckboxToggleListener extends RefreshListener {

    CheckboxToggleListener(DiskSpaceFrame frame) {
        super(frame);
    }
}
