/*
 * Tests that RunnableActionAdapter turns one run call into exactly one ACTION_PERFORMED event for
 * its wrapped action, that a SimpleAction lambda runs once per event it receives, and that a
 * button built from a SimpleAction starts enabled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ActionAdaptersTest {

    @Test
    void runnableAdapterFiresItsActionOnce() {
        List<ActionEvent> events = new ArrayList<>();
        RunnableActionAdapter adapter = new RunnableActionAdapter(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                events.add(event);
            }
        });

        adapter.run();

        assertEquals(1, events.size());
        // The event's source is the adapter itself, not the wrapped action.
        assertSame(adapter, events.get(0).getSource());
        assertEquals(ActionEvent.ACTION_PERFORMED, events.get(0).getID());
    }

    @Test
    void simpleActionPerformsOnEachEvent() {
        // A one-element array lets the lambda change the count, since a captured local must be
        // effectively final.
        int[] performed = new int[1];
        SimpleAction action = () -> performed[0]++;

        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

        assertEquals(2, performed[0]);
    }

    @Test
    void buttonOfSimpleActionIsEnabled() {
        SimpleAction action = () -> { };

        assertTrue(new JButton(action).isEnabled());
    }
}
