/*
 * Lets a focused window take key events first and say whether it used them up; it can also say
 * whether the program's shortcuts stay active.
 */
package unnamed;

import java.awt.event.KeyEvent;

/** A window that takes the keys pressed while it has the focus. */
public interface KeyHandler {

    /**
     * @return <code>true</code> if this window handles the event itself,
     *    <code>false</code> if it is left to the program's shortcuts
     */
    boolean handleKeyEvent(KeyEvent event);

    /** Whether the program's own shortcuts work while the window has the focus: so they do unless it says otherwise. */
    default boolean isUnlocked() {
        return true;
    }
}
