/*
 * Checks that PickFilter passes a visible Constrainable and rejects a hidden one or any other
 * Candidate.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PickFilterTest {

    @Test
    void passesOnlyModelItemsThatAreShown() {
        PickFilter filter = new PickFilter(null);
        Constrainable shown = new Constrainable("shown");
        Constrainable hidden = new Constrainable("hidden");
        hidden.setVisible(false);

        assertTrue(filter.test(shown));
        assertFalse(filter.test(hidden));
        // A bare Candidate isn't a Constrainable, and it is rejected.
        assertFalse(filter.test(new Candidate() {
        }));
    }
}
