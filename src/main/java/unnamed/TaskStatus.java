/*
 * Keeps whether a scan run is active, plus its current stage and detail, in volatile fields, so a
 * value written on one thread is seen by other threads reading it without locks.
 */
package unnamed;

/** What a run of the scan window does now: whether it runs, its stage and the detail of the stage. */
class TaskStatus {

    private volatile boolean active;
    private volatile String stage;
    private volatile String detail;

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    String getStage() {
        return stage;
    }

    String getDetail() {
        return detail;
    }

    void set(String stage, String detail) {
        this.stage = stage;
        this.detail = detail;
    }
}
