/*
 * Wraps any picked object so that it can be passed around as a face's content.
 */
package unnamed;

/** A face of a project's model that is picked, and what it shows. */
public class CellFace {

    private final Object content;

    public CellFace(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
