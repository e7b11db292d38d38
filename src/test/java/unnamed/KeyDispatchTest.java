/*
 * Checks that WindowManager forwards a key event from a component inside a registered KeyHandler,
 * and stops doing so once the handler is removed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class KeyDispatchTest {

    /** A part that takes its own keys, as the program's dialogs do. */
    private static class Handler extends JPanel implements KeyHandler {

        final List<KeyEvent> events = new ArrayList<>();

        @Override
        public boolean handleKeyEvent(KeyEvent event) {
            events.add(event);
            return true;
        }
    }

    @Test
    void theWindowManagerHandsTheKeysOfAPartToItsRegisteredHandlerOnlyWhileItIsRegistered() {
        Handler handler = new Handler();
        JTextField field = new JTextField();
        // The event comes from the field, not the handler, so the match must go through the
        // field's container.
        handler.add(field);
        WindowManager manager = new WindowManager();
        KeyEvent event = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');

        manager.addKeyHandler(handler);
        // The manager returns false even though the handler returned true.
        assertFalse(manager.dispatchKeyEvent(event));
        manager.removeKeyHandler(handler);
        manager.dispatchKeyEvent(event);

        // Exactly one event is recorded: the second dispatch, after removal, never reached the
        // handler.
        assertEquals(List.of(event), handler.events);
    }
}
