package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** A running part of the program, with the view that shows it. */
public class AppContext {

    /** What shows a context on the screen. */
    public interface View {
        Component getComponent();
    }

    private static final List<AppContext> instances = new CopyOnWriteArrayList<>();
    private ComponentState state = ComponentState.CREATED;
    private View view;

    public AppContext() {
        instances.add(this);
    }

    public static void forEachInstance(Consumer<AppContext> action) {
        instances.forEach(action);
    }

    public ComponentState getState() {
        return state;
    }

    public View getView() {
        return view;
    }
}
