/*
 * Single-method Action for lambdas: actionPerformed ignores the event and just calls perform.
 */
package unnamed;

import java.awt.event.ActionEvent;

@FunctionalInterface
interface SimpleAction extends ActionDefaults
{
    void perform();

    default void actionPerformed(ActionEvent actionEvent)
    {
        perform();
    }
}
