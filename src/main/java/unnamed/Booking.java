/*
 * Immutable booking value: every field is final and set once by the constructor, and the getters
 * hand the fields back unchanged. The three times are kept as plain long numbers, and their unit
 * is not fixed here.
 */
package unnamed;

/** A booking of a connection: its number, text, the time it was made, and the time it books. */
public class Booking {

    private final String id;
    private final String text;
    private final long timestamp;
    private final boolean allDay;
    private final long start;
    private final long end;

    /** @param allDay whether it books whole days */
    public Booking(String id, String text, long timestamp, boolean allDay, long start, long end) {
        this.id = id;
        this.text = text;
        this.timestamp = timestamp;
        this.allDay = allDay;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
