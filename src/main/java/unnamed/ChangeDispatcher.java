package unnamed;

/** Tells the program of the changes of a record's folder: its windows show the model as it is now. */
public class ChangeDispatcher extends Notifier {
}
