package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JFrame;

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
    private final List<Object> busyParts = new CopyOnWriteArrayList<>();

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

    /** The manager of the program's windows, which shows the context. */
    public WindowManager getWindow() {
        return WindowManager.getInstance();
    }

    public WindowManager getFrames() {
        return getWindow();
    }

    public JFrame getFrame() {
        return getWindow().getFrame();
    }

    public void addKeyHandler(KeyHandler handler) {
        getWindow().addKeyHandler(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        getWindow().removeKeyHandler(handler);
    }

    /** The part works for the context: its frame shows the wait cursor until no part does any more. */
    public void attach(Object part) {
        busyParts.add(part);
        showBusy();
    }

    public void detach(Object part) {
        busyParts.remove(part);
        showBusy();
    }

    private void showBusy() {
        JFrame frame = getFrame();
        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(busyParts.isEmpty() ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
        }
    }

    /** Shows the report of a run over the window: its message, and its details to be read and copied. */
    public void showReport(Window owner, Messages title, Messages message, String details) {
        new MessageDialog(owner, title.toString(), message.toString(), details).setVisible(true);
    }
}
