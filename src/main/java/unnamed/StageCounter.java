/*
 * Counts the steps done within one stage of a job and logs each as an overall percentage at debug
 * level; setTotal restarts the count for a new total.
 */
package unnamed;

/** Counts the steps of a stage of a job and logs each with the job's progress that it reaches. */
class StageCounter {

    private final ProgressStage stage;
    private int total;
    private int done;

    StageCounter(ProgressStage stage, int total) {
        this.stage = stage;
        this.total = total;
    }

    ProgressStage getStage() {
        return stage;
    }

    void setTotal(int total) {
        this.total = total;
        this.done = 0;
    }

    /** Counts a step done. */
    void report(ProgressMessage message) {
        // The count is capped at the total, so extra reports stay at the stage's end; a total of
        // zero or less counts as one step.
        done = Math.min(done + 1, Math.max(total, 1));
        // Places the count within the stage's range, e.g. start 20, end 60 and 3 of 4 steps done
        // give 20 + 40 * 3 / 4 = 50.
        float percent = stage.start + (stage.end - stage.start) * done / Math.max(total, 1);
        Log.logger.debug(Math.round(percent) + "% " + message);
    }
}
