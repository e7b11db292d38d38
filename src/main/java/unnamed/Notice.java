/*
 * Builds a message with a null key and the given text.
 */
package unnamed;

/** A message whose text is given as it is, not looked up by a key. */
public class Notice extends Messages {

    public Notice(String text) {
        super(null, text);
    }
}
