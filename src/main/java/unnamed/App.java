/*
 * Keeps one shared App, made when the class loads, that holds the view mode, the held keys and the
 * pick state that the views read. isIdle keeps no flag of its own: it asks the Environment for its
 * active tool.
 */
package unnamed;

/** The state of the program's views: what they do with the items and in whose axes. */
public class App {

    /**
     * This is made once when the class loads, so current() never returns null.
     */
    private static final App current = new App();

    public ViewMode2 viewMode = ViewMode2.DEFAULT;
    /** Whether items are changed along their own axes; else along the model's. */
    public boolean transformSpace;

    public static App current() {
        return current;
    }

    /** The keys that are held down now. */
    public static class KeyState {
        public boolean shift;
    }

    /** The keys held down while the user picks, where the views tell them. */
    public KeyState keyState;
    /** What a pick that goes on over several moves of the pointer keeps from one to the next. */
    private final PropertyMap pickState = new PropertyMap();

    public PropertyMap getPickState() {
        return pickState;
    }

    /** Whether the guides from items to where they should be are left out of the views. */
    public boolean hideGuides;

    /** Whether no tool is at work in the views. */
    public boolean isIdle() {
        return Environment.getInstance().getActiveTool() == null;
    }
}
