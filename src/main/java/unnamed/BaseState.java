/*
 * Each step is known by a byte id. moveTo records the ids on both sides, then runs leave on this
 * step and enter and start on the next one, in that order.
 */
package unnamed;

/** A step of a dialog's work: it is entered, started and left, and knows the steps before and after it. */
abstract class BaseState {

    protected final byte state;
    protected byte nextState;
    protected byte lastState;

    BaseState(byte id) {
        // Before any move, a step's previous and next ids both point to itself.
        this.state = id;
        this.nextState = id;
        this.lastState = id;
    }

    /** Leaves this step for the next one, which is entered and started. */
    void moveTo(BaseState next) {
        nextState = next.state;
        next.lastState = state;
        leave();
        next.enter();
        next.start();
    }

    protected abstract void start();

    protected abstract void enter();

    protected abstract void afterEnter();

    protected abstract void leave();

    protected abstract void afterLeave();
}
