/*
 * A base class for Swing actions that keeps the context and owning component passed at
 * construction, for subclasses to read.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractAction;

/** An action of a view's control: its name, the context that it works in and the component that it belongs to. */
abstract class ActionBase extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected final Object context;
    protected final Component component;

    ActionBase(Object context, String name, Component component) {
        // The name becomes the action's NAME property, which buttons built from the action show as
        // their text.
        super(name);
        this.context = context;
        this.component = component;
    }
}
