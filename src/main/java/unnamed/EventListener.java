/*
 * Receives the context of each report the program's jobs send.
 */
package unnamed;

/** Is told of the reports of the program's jobs. */
public interface EventListener {

    void onEvent(ContextHolder context);
}
