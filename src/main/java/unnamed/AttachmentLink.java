/*
 * A model item that also holds an object, fixed when the item is made and returned as is by
 * getLinked; otherwise it is a plain Attachment.
 */
package unnamed;

/** An item of a model that is linked to another, which stands for it where a pick takes the other. */
public class AttachmentLink extends Attachment implements Linkable {

    private final Object linked;

    public AttachmentLink(String title, Object linked) {
        super(title);
        this.linked = linked;
    }

    public Object getLinked() {
        return linked;
    }
}
