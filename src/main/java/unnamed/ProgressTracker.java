/*
 * Turns the end of each stage into a percentage of the whole job and logs it at debug level,
 * stepping through the stages one report at a time.
 */
package unnamed;

/** Follows a job through its stages, within the range of the stage of a larger job that it is. */
class ProgressTracker {

    private final ProgressStage parent;
    private final ProgressStage[] stages;
    private int current;

    ProgressTracker(ProgressStage parent, ProgressStage[] stages) {
        this.parent = parent;
        this.stages = stages;
    }

    ProgressStage getStage() {
        return stages[current];
    }

    /** Logs that the stage is done, with the progress reached, and goes to the next one. */
    void report(ProgressMessage message) {
        // Scales the stage's end into the parent's range: with a parent of 20 to 60 and a stage
        // end of 50, 20 + 40 * 50 / 100 = 40.
        float percent = parent.start + (parent.end - parent.start) * getStage().end / 100;
        Log.logger.debug(Math.round(percent) + "% " + message);
        // Stays on the last stage, so later reports repeat its percentage instead of running past
        // the array.
        current = Math.min(current + 1, stages.length - 1);
    }
}
