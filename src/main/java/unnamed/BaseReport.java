/*
 * Abstract job report: callers set the phase and state, and subclasses turn them into text through
 * describe. getLevel and getCategory give defaults of 1 and 0 that subclasses may override.
 */
package unnamed;

/** A report of a job of the program: the phase that the job is in, how it stands, and the text that tells of it. */
public abstract class BaseReport {

    protected ScanPhase phase;
    protected JobState state;
    /** How many items the job has made so far. */
    protected double count;
    /** How far the job has come, in percent. */
    protected double progress;

    public void setPhase(ScanPhase phase) {
        this.phase = phase;
    }

    public void setState(JobState state) {
        this.state = state;
    }

    /** The text that tells of the job, or null where its state has none. */
    public abstract String describe();

    /** How much the report matters: the higher, the more. */
    public int getLevel() {
        return 1;
    }

    /** The kind of job that the report is of. */
    public int getCategory() {
        return 0;
    }
}
