/*
 * Hands tables a tree built over the query's root folder and passes the item chosen in a table to
 * a single handler. getEventTree builds a new tree on every call. select does nothing while no
 * handler is set.
 */
package unnamed;

import java.util.function.Consumer;

/** Gives the tree of a database's items to the tables that show it, and tells its handler of the item chosen. */
public class TreeProvider {

    private final Query query;
    private boolean active;
    private Consumer<Attachment> selectionHandler;

    public TreeProvider(Query query) {
        this.query = query;
    }

    /** @param active whether the tables follow the database's changes */
    public void setActive(boolean active) {
        this.active = active;
    }

    public EventTree getEventTree() {
        return new EventTree(query.getRootFolder());
    }

    /** @param handler what is told of the item chosen in a table, or null for nothing */
    public void setSelectionHandler(Consumer<Attachment> handler) {
        // A later call replaces the earlier handler.
        selectionHandler = handler;
    }

    void select(Attachment item) {
        if (selectionHandler != null) {
            selectionHandler.accept(item);
        }
    }
}
