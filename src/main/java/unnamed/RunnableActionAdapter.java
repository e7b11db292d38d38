/*
 * Lets a Swing Action run as a Runnable: run fires it once with an event whose source is this
 * adapter and whose id is 1001, ActionEvent.ACTION_PERFORMED.
 */
package unnamed;

import javax.swing.Action;

class RunnableActionAdapter implements Runnable
{
    private final Action action;

    RunnableActionAdapter(Action action)
    {
        this.action = action;
    }

    public void run()
    {
        action.actionPerformed(new SimpleActionEvent(this, this, 1001, null));
    }
}
