package unnamed;

/** The state of the program's views: what they do with the items and in whose axes. */
public class App {

    private static final App current = new App();

    public ViewMode2 viewMode = ViewMode2.DEFAULT;
    /** Whether items are changed along their own axes; else along the model's. */
    public boolean transformSpace;

    public static App current() {
        return current;
    }
}
