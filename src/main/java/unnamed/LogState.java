/*
 * A StatusDescriber that also keeps the object handed to setResult, replacing any earlier one.
 */
package unnamed;

/** The report of a job that makes an item of a model: the job's status, and the item it made. */
class LogState extends StatusDescriber {

    private Object result;

    /** The item that the job made. */
    public void setResult(Object result) {
        this.result = result;
    }
}
