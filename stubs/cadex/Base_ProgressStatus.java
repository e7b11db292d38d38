package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the progress of a read, and who is told of it. */
public class Base_ProgressStatus implements AutoCloseable {

    private final java.util.List<Observer> observers = new java.util.ArrayList<>();
    private float value;

    public void Register(Observer observer) {
        observers.add(observer);
    }

    /** The progress of the work, in percent. */
    public float Value() {
        // Stays 0 here; in the SDK a read raises it.
        return value;
    }

    @Override
    public void close() {
        observers.clear();
    }

    /** What is told of each change of the progress. */
    public abstract static class Observer {

        public abstract void ChangedValue(Base_ProgressStatus status);
    }
}
