/*
 * A single manager per run is held statically: the first one constructed becomes the instance, and
 * all the static lookups return it. prepare must run before keys are routed, because it creates
 * the main frame when a screen exists and installs the manager as a key event dispatcher. Windows
 * and key handlers added through register, push, addWindow or addKeyHandler all go into one list.
 * dispatchKeyEvent searches that list for the focused component's window and sends keys left
 * unused to the main frame's shortcuts. refresh repaints every window unless updates are
 * suspended.
 */
package unnamed;

import geom.Vector32;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.simple.SimpleLogger;

/**
 * The program's windows: the one manager of the running program, the frame that its dialogs
 * belong to, the windows that take their own keys while they have the focus, and the look they
 * are drawn in. It shows the program's messages and runs the program's work. It hands each key to the
 * window that has the focus where that window takes its own keys, and the keys that it leaves to the
 * program's shortcuts.
 */
public class WindowManager implements KeyEventDispatcher {

    /** Whether the program logs what it does in detail. */
    public static boolean debugEnabled;

    /**
     * Set once, by the first constructor call, and never cleared here, so the static getters never
     * return a later manager.
     */
    private static WindowManager instance;
    /**
     * Static, so it reflects the first prepare call on any manager; it moves from CREATED to
     * INITIALIZED only there.
     */
    private static ComponentState state = ComponentState.CREATED;
    /**
     * Holds each handler at most once, because addPart checks before adding.
     */
    private final List<KeyHandler> keyHandlers = new ArrayList<>();
    private final List<ModelListener> modelListeners = new ArrayList<>();
    private final List<NodeCanvas> canvases = new ArrayList<>();
    private final List<PendingScan> pois = new ArrayList<>();
    private final IconLoader iconLoader = new IconLoader();
    private Frame3 frame;
    private Document2 activeDocument;
    private boolean creatorMode;

    /** The first manager made is the one of the running program. */
    public WindowManager() {
        // A later manager still works as an object but cannot be reached through the static
        // lookups.
        if (instance == null) {
            instance = this;
        }
    }

    public static WindowManager getInstance() {
        return instance;
    }

    public static WindowManager current() {
        return getInstance();
    }

    /** The manager of the running program, where there is one. */
    public static Optional<WindowManager> getActive() {
        return Optional.ofNullable(instance);
    }

    /** What the function makes of the manager of the running program, or the default where there is none. */
    public static <T> T mapInstance(Function<WindowManager, T> function, T defaultValue) {
        return instance == null ? defaultValue : function.apply(instance);
    }

    public static <T> T getOrDefault(Function<WindowManager, T> function, T defaultValue) {
        return mapInstance(function, defaultValue);
    }

    /** The stack of the program's modal dialogs: the manager, which gives the dialog on top its keys. */
    public static WindowManager getDialogStack() {
        return instance;
    }

    /** How far the window manager has started. */
    public static ComponentState getState() {
        return state;
    }

    public static void setLogLevel(Level level) {
        // Changes the level only when the logger is log4j's SimpleLogger; with any other logger
        // the call does nothing.
        if (Log.logger instanceof SimpleLogger logger) {
            logger.setLevel(level);
        }
    }

    /** Has the task run when the program ends, in a thread of the task's name. */
    public static void registerShutdown(Consumer<WindowManager> task, TaskName name) {
        // The lambda reads instance when the hook runs at shutdown, not now, so the task receives
        // null if no manager was ever made.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> task.accept(instance), name.toString()));
    }

    /**
     * Readies the manager for the run: the frame that the program's dialogs belong to, where there is a screen,
     * and the dispatch of the keys.
     */
    public void prepare() {
        // Keeps an existing frame, so calling prepare again makes no second main frame; headless
        // runs leave the frame null.
        if (frame == null && showsWindows()) {
            frame = new MainFrame2();
        }
        // Installs this manager ahead of normal focus dispatch, so every key event in the process
        // passes through dispatchKeyEvent.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        state = ComponentState.INITIALIZED;
    }

    /** Whether the manager shows the program's windows: so it does where there is a screen. */
    protected boolean showsWindows() {
        // Protected so a subclass can change the answer; prepare reads it only when no frame
        // exists yet.
        return !GraphicsEnvironment.isHeadless();
    }

    public JFrame getFrame() {
        return frame;
    }

    /** The program's main frame, which its dialogs belong to; null where there is no screen. */
    public Frame3 getMainFrame() {
        return frame;
    }

    public Frame3 getMainWindow() {
        return frame;
    }

    /** The model that the active view shows, or null where no view shows one. */
    public Document2 getActiveDocument() {
        return activeDocument;
    }

    public void setActiveDocument(Document2 document) {
        activeDocument = document;
    }

    public String getUserName() {
        return SystemInfo.getUserName();
    }

    public String getHostName() {
        return SystemInfo.getHostName();
    }

    /** The window is one of the program's open windows: where it takes its own keys, it is given them. */
    public void register(Window window) {
        addPart(window);
    }

    /** The window is no open window of the program any more. */
    public void unregister(Window window) {
        removePart(window);
    }

    /** The dialog is shown over the others: it is given its keys while it is open. */
    public void push(Window dialog) {
        register(dialog);
    }

    public void pop(Window dialog) {
        unregister(dialog);
    }

    public void addModelListener(ModelListener listener) {
        modelListeners.add(listener);
    }

    /** Tells the listeners of the models of the event of a project's tree. */
    public void fireTreeEvent(BiConsumer<ModelListener, Attributes> event, Attributes attributes) {
        // Iterates over a copy so that a listener which adds another listener during the event
        // does not break the loop with a ConcurrentModificationException. A listener added that
        // way receives only later events.
        for (ModelListener listener : new ArrayList<>(modelListeners)) {
            event.accept(listener, attributes);
        }
    }

    /** The canvas is one of those that show the scene: it is drawn again with the others. */
    public void addCanvas(NodeCanvas canvas) {
        canvases.add(canvas);
    }

    public IconLoader getIconLoader() {
        return iconLoader;
    }

    /** Whether the program can show images of the UHD size: so it can where it may use 4 GiB of memory. */
    public boolean supportsUhd() {
        // maxMemory is the heap limit in bytes, and 4L << 30 is 4,294,967,296, so a limit of
        // exactly 4 GiB passes and one just below it fails. The long shift avoids the int overflow
        // that 4 << 30 would give, which wraps to 0.
        return Runtime.getRuntime().maxMemory() >= 4L << 30;
    }

    /** The scan stays open as a point of interest of the scene. */
    public void addPoi(PendingScan scan) {
        pois.add(scan);
    }

    /** The window that the program's dialogs are shown over: the active one, else the frame. */
    public Component getDialog() {
        // Returns null when no window is active and there is no main frame.
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return active != null ? active : frame;
    }

    /** Whether the program runs in its expert mode, which creates projects of its own. */
    public boolean isMscreator() {
        return creatorMode;
    }

    void setMscreator(boolean creatorMode) {
        this.creatorMode = creatorMode;
    }

    /** The work that the manager runs the program with: none of its own; a context has its command. */
    public AppContext3 getCommand() {
        return null;
    }

    public boolean readBoolean() {
        return isMscreator();
    }

    public void showMessage(Messages message, Messages title, MessageType type, Icon icon) {
        // A null frame makes JOptionPane use its default frame as the parent.
        JOptionPane.showMessageDialog(frame, message.toString(), title.toString(), type.getOptionPaneType(), icon);
    }

    public void showDialog(Messages message, Messages title, MessageType type, Icon icon) {
        showMessage(message, title, type, icon);
    }

    /** Asks the user; whether the answer is yes. */
    public boolean confirm(Messages message, Messages title, MessageType type) {
        // Closing the dialog without answering returns CLOSED_OPTION, which counts as no.
        return JOptionPane.showConfirmDialog(frame, message.toString(), title.toString(), JOptionPane.YES_NO_OPTION,
                type.getOptionPaneType()) == JOptionPane.YES_OPTION;
    }

    /**
     * The project that the run opens: the one that the options name, else the one that the user
     * chooses in the project dialog; null where the user chooses none.
     */
    public ExternalResource resolveResource(Map<String, String> options, Session session, ProfileCatalog catalog) {
        // A project named in the options wins and no dialog is shown; its path goes to
        // AccountInfo.fromPath with true.
        String project = options.get(MainLauncher.PROJECT_ARG_KEY);
        if (project != null) {
            return AccountInfo.fromPath(Paths.get(project), true);
        }
        ProjectDialog dialog = new ProjectDialog(session, catalog);
        // confirmed is read as soon as the constructor returns; a dialog that is not confirmed
        // gives null.
        return dialog.confirmed ? dialog.getProject() : null;
    }

    /**
     * Runs the program on the project: the work of the command that the launcher made, else the showing of the main frame,
     * with the splash of the project over it until it is shown; the project's settings are checked apart from it.
     */
    public ExitCode execute(Session session, ExternalResource resource, Map<String, String> options) {
        // getCommand is asked first. Only when it gives nothing does the main frame's model supply
        // the work, and with no frame there may be no work at all.
        AppContext3 work = getCommand();
        if (work == null && frame != null) {
            work = frame.getModel();
        }
        SplashFrame splash = null;
        // The splash needs both a frame and an AccountInfo resource; any other resource runs
        // without a splash and leaves the frame title unchanged.
        if (frame != null && resource instanceof AccountInfo account) {
            frame.setTitle(account.getLabel());
            splash = new SplashFrame(session, frame.getTitle(), account);
            splash.setVisible(true);
        }
        // Started before the work runs, with the splash's progress bar when there is one and null
        // otherwise. It receives the resource and a vector made from the origin of the resource's
        // coordinate system.
        new SettingsCheckWorker(splash == null ? null : splash.getProgressBar(),
                new Vector32(resource.getCoordSystem().getOrigin()), resource).execute();
        if (work != null) {
            work.execute();
        }
        if (splash != null) {
            // Dismissed through invokeLater, so the splash goes away only after the events already
            // queued on the event thread have been handled.
            javax.swing.SwingUtilities.invokeLater(splash::dismiss);
        }
        return ExitCode.SUCCESS;
    }

    /** Whether the look in use draws light text on a dark background. */
    public boolean isDarkTheme() {
        // Reads the look and feel's panel background; a look that defines none counts as light.
        Color background = UIManager.getColor("Panel.background");
        if (background == null) {
            return false;
        }
        float[] hsb = Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null);
        // HSB brightness is the largest RGB component divided by 255. A background of 60,63,65
        // gives about 0.25 and counts as dark, while 238,238,238 gives about 0.93 and counts as
        // light.
        return hsb[2] < 0.5f;
    }

    /** Draws the program's windows again, after a change that they show. */
    public void refresh() {
        // While updates are suspended, changes paint nothing; resumeUpdates calls refresh again so
        // nothing is left stale.
        if (updatesSuspended) {
            return;
        }
        // Window.getWindows covers every window of the application, so windows never registered
        // here are repainted too.
        for (Window window : Window.getWindows()) {
            window.repaint();
        }
    }

    public void addKeyHandler(KeyHandler handler) {
        addPart(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        removePart(handler);
    }

    /** The part, or the window that it shows, takes its own keys where it is a key handler. */
    private void addPart(Object part) {
        // Anything that is not a KeyHandler is ignored, so registering a plain window adds
        // nothing; a handler already in the list is not added twice.
        if (part instanceof KeyHandler handler && !keyHandlers.contains(handler)) {
            keyHandlers.add(handler);
        }
    }

    private void removePart(Object part) {
        // Removes the single entry if it is present; removing an unknown part does nothing.
        if (part instanceof KeyHandler handler) {
            keyHandlers.remove(handler);
        }
    }

    /**
     * Hands the key to the registered handler of the window that has the focus: what the handler leaves goes to
     * the program's shortcuts where the handler lets them work.
     * @return whether the key was used up by a shortcut
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyHandler handler = handlerOf(event.getComponent());
        // Returning false lets the key go on to normal dispatch. That happens when no handler owns
        // the focused component, when handleKeyEvent returns true, or when isUnlocked is false.
        // Only a key the handler does not take, in an unlocked handler, is tried against the main
        // frame's shortcuts.
        if (handler == null || handler.handleKeyEvent(event) || !handler.isUnlocked()) {
            return false;
        }
        // A true result consumes the key, so the focused component does not also receive it.
        return runShortcut(event);
    }

    /** The registered handler of the window that holds the component, or of the nearest part of it that has one. */
    private KeyHandler handlerOf(Component component) {
        // Walks from the focused component up through its parents and stops after the first
        // Window, so an owner window's handler is never reached from a dialog it owns. For
        // example, a key typed in a text field inside a registered dialog D checks the field, then
        // each enclosing panel, then D, and returns D's handler.
        for (Component part = component; part != null; part = part instanceof Window ? null : part.getParent()) {
            for (KeyHandler handler : keyHandlers) {
                // A handler that is also a Supplier, as registered through register(Supplier),
                // matches on the window it supplies; any other handler matches on itself.
                if ((handler instanceof Supplier<?> owner ? owner.get() : handler) == part) {
                    return handler;
                }
            }
        }
        return null;
    }

    /** Runs the shortcut of the main frame that the key is bound to; whether there is one. */
    private boolean runShortcut(KeyEvent event) {
        if (frame == null) {
            return false;
        }
        JRootPane root = frame.getRootPane();
        KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(event);
        // Looks only in the main frame's root pane WHEN_IN_FOCUSED_WINDOW map, so its shortcuts
        // also fire for keys from other windows that reach this point.
        Object name = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(stroke);
        Action action = name == null ? null : root.getActionMap().get(name);
        // notifyAction returns false for a disabled action, so a shortcut that is bound but
        // disabled does not consume the key.
        return action != null && SwingUtilities.notifyAction(action, stroke, event, root, event.getModifiersEx());
    }

    private boolean primaryOption;
    private boolean secondaryOption;

    public void closePopups() {
        // Clears the menu selection path, which closes any open menus and popup menus.
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    public void setPrimaryOption(boolean value) {
        primaryOption = value;
    }

    public void setSecondaryOption(boolean value) {
        secondaryOption = value;
    }

    /** The numbers of the items that loads take in, or null where they take in all. */
    public static Set<Long> visibleIds;

    /** The manager of the program's session: another name of {@link #current()}. */
    public static WindowManager getSession() {
        return current();
    }

    /** Carries out the request: the items that it lists are taken out of their folders; then the windows are drawn anew. */
    public void dispatch(PropertyMap request) {
        // Only values that are collections are examined, and within them only attachments that
        // have an owner; every other value or item is skipped.
        for (Object value : request.values()) {
            if (value instanceof Collection<?> items) {
                for (Object item : items) {
                    if (item instanceof Attachment attachment && attachment.getOwner() != null) {
                        attachment.getOwner().remove(attachment);
                    }
                }
            }
        }
        refresh();
    }

    private final PropertyMap propertyMap = new PropertyMap();

    private boolean wireframe;

    public static WindowManager getCurrent() {
        return getInstance();
    }

    /** The settings that the views are drawn with. */
    public PropertyMap getPropertyMap() {
        return propertyMap;
    }

    /** Whether the views draw the faces of the items as their edges only. */
    public boolean isWireframe() {
        return wireframe;
    }

    private boolean updatesSuspended;

    /** The windows are not drawn again on changes until {@link #resumeUpdates()}: a modal dialog is open. */
    public void suspendUpdates() {
        // refresh checks this flag, so update, fireAction, cancelSearch and dispatch, which all go
        // through refresh, are silenced as well.
        updatesSuspended = true;
    }

    /** The windows are drawn again on changes, and now. */
    public void resumeUpdates() {
        updatesSuspended = false;
        refresh();
    }

    /** The manager of the program's windows, which searches of the program's tables show their wait cursor with. */
    public WindowManager getWindow() {
        return instance;
    }

    /** Shows the cursor over the main frame. */
    public void setCursor(Cursor cursor) {
        if (frame != null) {
            frame.setCursor(cursor);
        }
    }

    /** A search of a table was cancelled: the windows show all again. */
    public void cancelSearch() {
        refresh();
    }

    public void update(Object change) {
        refresh();
    }

    /** The window of the owner is one of the program's open windows: where the owner takes its own keys, it is given them. */
    public void register(Supplier<? extends Window> owner) {
        // The supplier is kept only if it is itself a KeyHandler; handlerOf then matches it by the
        // window it supplies.
        addPart(owner);
    }

    /** The window of the owner is no open window of the program any more. */
    public void unregister(Supplier<? extends Window> owner) {
        removePart(owner);
    }

    /** The window is one of the program's open windows while the work that shows it runs. */
    public void addWindow(Window window) {
        register(window);
    }

    public void removeWindow(Window window) {
        unregister(window);
    }

    /** Tells the program's windows of the action done on the value: they are drawn again to show it. */
    public void fireAction(ActionKey key, Object value) {
        // Logs at debug level before the repaint; refresh skips the repaint while updates are
        // suspended.
        Log.logger.debug(key + " " + value);
        refresh();
    }

    public void fireModelEvent(ModelEvent event) {
        // Iterates over a copy for the same reason as fireTreeEvent: listeners may change the list
        // during the event.
        for (ModelListener listener : new ArrayList<>(modelListeners)) {
            listener.onEvent(event);
        }
    }
}
