package unnamed;

/** What opens an item frame, and is its host while it is open. */
interface Controller {
}
