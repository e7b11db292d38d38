/*
 * Wraps a text as a message object whose toString returns the text unchanged.
 */
package unnamed;

/** A message about how a job goes, for its tracker. */
class ProgressMessage {

    private final String text;

    ProgressMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
