/*
 * Holds one history record that cannot change after construction: an id, a description, a target
 * connection that may be null, and three long times. Every getter returns its field unchanged.
 * Nothing here checks that the start time lies before the end time, or that the time falls between
 * them.
 */
package unnamed;

/** An entry of a connection's history: what was done, to which connection, when, and the time it covers. */
public class HistoryEntry {

    private final String id;
    private final String description;
    private final Connection2 target;
    private final long time;
    private final long startTime;
    private final long endTime;

    public HistoryEntry(String id, String description, Connection2 target, long time, long startTime, long endTime) {
        this.id = id;
        this.description = description;
        this.target = target;
        this.time = time;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /** The connection that the entry is about, or null. */
    public Connection2 getTarget() {
        return target;
    }

    public long getTime() {
        return time;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
