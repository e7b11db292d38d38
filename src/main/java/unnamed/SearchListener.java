/*
 * Declares the callbacks a search panel calls, one for a search and one for a clear.
 */
package unnamed;

import java.util.EventListener;

/** Is told of the searches of a search panel. */
public interface SearchListener extends EventListener {

    void searchPerformed(SearchEvent event);

    void searchCleared(SearchEvent event);
}
