/*
 * Wraps the attachment that a transform in progress acts on; the target is fixed when the
 * transform is made.
 */
package unnamed;

/** A transform that is being made in a view, of the item that it moves. */
public class PickTransform {

    private final Attachment target;

    public PickTransform(Attachment target) {
        this.target = target;
    }

    public Attachment getTarget() {
        return target;
    }
}
