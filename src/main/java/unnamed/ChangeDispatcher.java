package unnamed;

/** Tells the program of the changes of a record's folder: its windows show the model as it is now. */
public class ChangeDispatcher extends Notifier {

    /**
     * @param quiet whether the windows are left as they are
     * @param item the item that changed, or null
     */
    public void fire(ChangeType type, Object source, boolean quiet, Object item) {
        notify(type, source, quiet, item);
    }
}
