package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.logging.log4j.Logger;

/** A running part of the program, with the view that shows it. */
public class AppContext {

    /** What shows a context on the screen. */
    public interface View {
        Component getComponent();

        /** Lays the view out again after the item in it changed its size. */
        default void relayout(Component item) {
            item.revalidate();
            getComponent().repaint();
        }
    }

    public static Logger logger = Log.logger;
    /** The folder that holds the files of the program's sessions, or null while there is none. */
    public static File sessionFiles;
    private static final List<AppContext> instances = new CopyOnWriteArrayList<>();
    private ComponentState state = ComponentState.CREATED;
    private View view;
    private AppContext3 subContext;

    public AppContext() {
        instances.add(this);
    }

    /** The first context of the running program, or null before there is one. */
    public static AppContext getInstance() {
        return instances.isEmpty() ? null : instances.get(0);
    }

    public static void forEachInstance(Consumer<AppContext> action) {
        instances.forEach(action);
    }

    /** The newest files of the folder, at most <code>count</code>, newest first; none where there is no folder. */
    public static File[] findFiles(File folder, int count) {
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        return Arrays.copyOf(files, Math.min(count, files.length));
    }

    public ComponentState getState() {
        return state;
    }

    public View getView() {
        return view;
    }

    /** The view that shows the context's items. */
    public View getHoverView() {
        return getView();
    }

    public AppContext3 getSubContext() {
        return subContext;
    }

    /** The work that the context does when it is asked to: its sub context. */
    public AppContext3 getCommand() {
        return getSubContext();
    }
}
