/*
 * Holds a stage's start and end, as percents of its job, and one StageCounter that is built with
 * this stage and a step count, which defaults to one step.
 */
package unnamed;

/** A stage of a job: the range of the job's progress that it covers, in percent, and the counter of its steps. */
class ProgressStage {

    final float start;
    final float end;
    private final StageCounter counter;

    ProgressStage(float start, float end) {
        this(start, end, 1);
    }

    ProgressStage(float start, float end, int steps) {
        this.start = start;
        this.end = end;
        this.counter = new StageCounter(this, steps);
    }

    StageCounter getCounter() {
        return counter;
    }
}
