/*
 * Carries a target object beside the usual source, id and command, so a listener can act on
 * something other than the component that fired the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

/** An action event that also names the object that it acts on. */
class SimpleActionEvent extends ActionEvent {

    final Object target;

    SimpleActionEvent(Object source, Object target, int id, String command) {
        super(source, id, command);
        this.target = target;
    }
}
