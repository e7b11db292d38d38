/*
 * Names the three buttons a property panel can offer for an item.
 */
package unnamed;

/** What a button of a property panel does to its item: shows its name, locates it, or removes it. */
public enum ActionKind {
    SHOWNAME,
    LOCALIZE,
    REMOVE
}
