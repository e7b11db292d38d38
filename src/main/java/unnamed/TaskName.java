/*
 * A message whose key names a task, built like any other message.
 */
package unnamed;

/** The name of a task that the program runs, such as one that runs when it ends. */
public class TaskName extends Messages {

    public TaskName(String key) {
        super(key);
    }
}
