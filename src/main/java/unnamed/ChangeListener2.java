/*
 * The callback through which parts of the program hear of a change event.
 */
package unnamed;

/** Is told of the program's changes, such as a new language. */
public interface ChangeListener2 {

    void onChange(ChangeEvent2 event);
}
