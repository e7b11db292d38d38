/*
 * It is unchecked, so callers need not declare or catch it.
 */
package unnamed;

/** Thrown where a loader does not offer what is asked of it. */
public class NotSupportedException extends UnsupportedOperationException {

    private static final long serialVersionUID = 1L;
}
