/*
 * Each AppContext adds itself to a shared list as it is built, and the static getters hand out the
 * first one in that list, building it where there is none. A context owns the devices and the
 * registered components that changed(true) draws again after any tint, filter, scale or value
 * setter. It also owns the busy parts that set the frame's wait cursor, a directory table model
 * with a sortable table built on first use, and a map of action values whose writes also go to the
 * current Session. Many getters pass straight through to this state or to AppContext2, Session and
 * PanelHost.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JFrame;

import org.apache.logging.log4j.Logger;

/** A running part of the program, with the view that shows it: the manager of the program's windows that runs its command. */
public class AppContext extends WindowManager {

    /** What shows a context on the screen. */
    public interface View {
        Component getComponent();

        /** Lays the view out again after the item in it changed its size. */
        default void relayout(Component item) {
            // revalidate queues a new layout of the item and of the containers above it, and
            // repainting the whole view then draws the result.
            item.revalidate();
            getComponent().repaint();
        }
    }

    public static Logger logger = Log.logger;
    /** The folder that holds the files of the program's sessions, or null while there is none. */
    public static File sessionFiles;
    /**
     * Every context, AppContext2 ones included, joins this list in its constructor, and nothing in
     * this class removes one, so the first context built stays the one that getInstance returns.
     * The copy-on-write list lets forEachInstance iterate while other contexts are added.
     */
    private static final List<AppContext> instances = new CopyOnWriteArrayList<>();
    private View view;
    private AppContext3 subContext;
    /**
     * These are the parts that called attach and have not yet called detach; a part attached twice
     * sits here twice.
     */
    private final List<Object> busyParts = new CopyOnWriteArrayList<>();
    private final List<AudioDevice> devices = new CopyOnWriteArrayList<>();
    private final PropertyMap properties = new PropertyMap();
    private final DocumentModel activeDocument = new DocumentModel();
    private ViewLevel viewLevel = ViewLevel.MEDIUM;
    private Color color = Color.GRAY;
    private float intensity;
    private double filterSize = 2;
    private int filterEnabled;
    private double scale = 1;
    private double defaultScale = 1;
    /**
     * There are four values, at indexes 0 to 3, which setFirstValue to setFourthValue write.
     */
    private final double[] values = new double[4];

    public AppContext() {
        instances.add(this);
    }

    /** The first context of the running program, or null before there is one. */
    public static AppContext getInstance() {
        return instances.isEmpty() ? null : instances.get(0);
    }

    /** The first context of the running program, which is made where there is none yet. */
    public static AppContext get() {
        AppContext context = getInstance();
        // A new context adds itself to the list in its constructor, so later calls to getInstance
        // return this same one.
        return context != null ? context : new AppContext();
    }

    public static void forEachInstance(Consumer<AppContext> action) {
        instances.forEach(action);
    }

    /** The newest files of the folder, at most <code>count</code>, newest first; none where there is no folder. */
    public static File[] findFiles(File folder, int count) {
        // listFiles gives null where the path is not a folder or cannot be read, and that becomes
        // an empty array; the filter drops subfolders.
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        // Sorting by last-modified time in reverse puts the newest first, so copying the head
        // keeps the newest: with five files and count 3 the three latest remain, and with count 10
        // all five do. count must not be negative, as Arrays.copyOf throws on a negative length.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        return Arrays.copyOf(files, Math.min(count, files.length));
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
    @Override
    public AppContext3 getCommand() {
        return getSubContext();
    }

    /** Readies the context for the run as the manager of its windows: its work is that of the main frame, where it has one. */
    @Override
    public void prepare() {
        super.prepare();
        // The sub context is taken from the main frame's model only after the window manager is
        // readied, and only where none was set. Without a main frame it stays null, and getCommand
        // then returns null.
        if (subContext == null && getMainFrame() != null) {
            subContext = getMainFrame().getModel();
        }
    }

    public WindowManager getFrames() {
        return getWindow();
    }

    /** The dialog follows the scene while it is open: it gets its keys. */
    public void addListener(KeyHandler handler) {
        addKeyHandler(handler);
    }

    public void removeListener(KeyHandler handler) {
        removeKeyHandler(handler);
    }

    /** The devices that show the scene. */
    public List<AudioDevice> getDevices() {
        return devices;
    }

    /** The settings of the scene, by name. */
    public PropertyMap getProperties() {
        return properties;
    }

    public PropertyMap getConfig() {
        return getProperties();
    }

    /** The document that the devices show. */
    @Override
    public DocumentModel getActiveDocument() {
        return activeDocument;
    }

    public DocumentModel getProject() {
        return getActiveDocument();
    }

    /** The session of the run, which holds the document worked on. */
    public Session getWorkspace() {
        return Session.current();
    }

    /** How much the devices draw. */
    public ViewLevel getViewLevel() {
        return viewLevel;
    }

    /** The colour that the filter tints the views with. */
    public Color getColor() {
        return color;
    }

    /** @param apply whether the devices draw the views again with the new value now */
    public void setColor(Color color, boolean apply) {
        this.color = color;
        changed(apply);
    }

    /** The strength of the tint, from -1 to 1. */
    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity, boolean apply) {
        this.intensity = intensity;
        changed(apply);
    }

    /** The size of the filter, in pixels. */
    public double getFilterSize() {
        return filterSize;
    }

    public void setFilterSize(double filterSize, boolean apply) {
        this.filterSize = filterSize;
        changed(apply);
    }

    public boolean isFilterEnabled() {
        // Any nonzero value counts as on, so 1 and 2 both switch the filter on.
        return filterEnabled != 0;
    }

    /** @param enabled 1 to switch the filter on, 0 to switch it off */
    public void setFilterEnabled(int enabled, boolean apply) {
        filterEnabled = enabled;
        changed(apply);
    }

    public void setScale(double scale, boolean apply) {
        this.scale = scale;
        changed(apply);
    }

    public void setDefaultScale(double defaultScale, boolean apply) {
        this.defaultScale = defaultScale;
        changed(apply);
    }

    public void setFirstValue(double value, boolean apply) {
        setValue(0, value, apply);
    }

    public void setSecondValue(double value, boolean apply) {
        setValue(1, value, apply);
    }

    public void setThirdValue(double value, boolean apply) {
        setValue(2, value, apply);
    }

    public void setFourthValue(double value, boolean apply) {
        setValue(3, value, apply);
    }

    private void setValue(int index, double value, boolean apply) {
        // index must be 0 to 3; the four public setters each pass a fixed one.
        values[index] = value;
        changed(apply);
    }

    /** Has the devices draw the scene again, where asked. */
    private void changed(boolean apply) {
        // With apply false only the field changes. The new value shows on the next setter called
        // with apply true, which draws again every device view and every component added through
        // register.
        if (apply) {
            devices.forEach(device -> device.getView().refreshView());
            views.forEach(Component::repaint);
        }
    }

    /** The part works for the context: its frame shows the wait cursor until no part does any more. */
    public void attach(Object part) {
        busyParts.add(part);
        showBusy();
    }

    public void detach(Object part) {
        // List.remove drops one occurrence at a time, so a part attached twice must be detached
        // twice before the cursor goes back to the default.
        busyParts.remove(part);
        showBusy();
    }

    private void showBusy() {
        JFrame frame = getFrame();
        if (frame != null) {
            // With no frame the cursor is left alone; the list is read afresh on each call, so the
            // cursor follows the number of busy parts now.
            frame.setCursor(Cursor.getPredefinedCursor(busyParts.isEmpty() ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
        }
    }

    /** Shows the report of a run over the window: its message, and its details to be read and copied. */
    public void showReport(Window owner, Messages title, Messages message, String details) {
        new MessageDialog(owner, title.toString(), message.toString(), details).setVisible(true);
    }

    /**
     * This map keeps the last value set for each action key, even where no session ran it.
     */
    private final Map<ActionKey, Object> actionValues = new EnumMap<>(ActionKey.class);
    private final ItemTableModel tableModel = new ItemTableModel();
    private boolean advancedEnabled;
    private int count;
    private int limit;
    private boolean fixed;
    private boolean flag;

    /** The devices that can be recorded: those of the context. */
    public List<AudioDevice> getAudioDevices() {
        return getDevices();
    }

    /** The program's downloads: where they go, and the one that runs now; kept in {@link #getSettings()}. */
    public static Settings3 getDownloads() {
        return getSettings();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Whether the panels offer only the options of the advanced mode. */
    public boolean isAdvancedEnabled() {
        return advancedEnabled;
    }

    /** Sets the value of the key and has the session run its action on it. */
    public void setValue(ActionKey key, Object value) {
        actionValues.put(key, value);
        // A null value, or an attachment that is not a Node3, sets the active frame to null.
        if (key == ActionKey.SET_ITEM_CREATE_MODE_CLASS) {
            // the items that the user creates are sketched in the frame of the item worked on, until the creation ends
            Environment.setActiveFrame(value != null && Environment.getCurrentAttachment() instanceof Node3 node
                    ? node.getFrame() : null);
        }
        // The value is stored before this point, so it is kept even where there is no session and
        // execute is skipped.
        Session session = Session.current();
        if (session != null) {
            session.execute(key, value);
        }
    }

    public void perform(ActionKey key, Object value) {
        setValue(key, value);
    }

    public ItemTableModel getTableModel() {
        return tableModel;
    }

    /** Whether the context works on a project: one is open. */
    public boolean isActive() {
        return AppContext2.getInstance().getDocument() != null;
    }

    public boolean isLocked() {
        return Settings.isLocked();
    }

    /**
     * Has the items that the user creates from now on be of the code, with the extra specifier.
     * @return whether the context took them on
     */
    public boolean applyItem(int code, String extra) {
        // The value is the Integer code alone, or the code and the extra joined as text: code 7
        // with extra "b" gives "7b". The method returns true in every case.
        setValue(ActionKey.SET_ITEM_CREATE_MODE_CLASS, extra == null ? code : code + extra);
        return true;
    }

    /** Whether the views move or turn the items that the user drags. */
    public boolean isModeActive() {
        return Session3.current().mode != ViewMode2.DEFAULT;
    }

    /** Whether a 3D view of the context is shown. */
    public boolean getViewState() {
        // Only a device whose mode is VIEW3D and whose view is showing counts, and one such device
        // is enough.
        return devices.stream().anyMatch(device -> device.getViewMode() == ViewMode.VIEW3D && device.getView().isShowing());
    }

    private static Settings3 settings;

    private ActionHandler actionHandler;

    /** The settings of the downloads and of the review of results. */
    public static synchronized Settings3 getSettings() {
        // The settings are built on the first call; the method is synchronized so that first calls
        // made at the same time still share one Settings3.
        if (settings == null) {
            settings = new Settings3();
        }
        return settings;
    }

    /** The handler of the program's notices. */
    public ActionHandler getActionHandler() {
        // The handler is built on the first call and the same one is returned after that.
        if (actionHandler == null) {
            actionHandler = new ActionHandler(null, "");
        }
        return actionHandler;
    }

    /** What gives the session that results are saved in: the current one. */
    public Supplier<Session> getWorkspaceProvider() {
        return Session::current;
    }

    /** The context of the project that is open. */
    public AppContext2 getModel() {
        return AppContext2.getInstance();
    }

    /** A dialog of the context is shown: the program's windows are not drawn again until it is hidden. */
    public void onDialogShown() {
        // onDialogHidden must follow each onDialogShown, or the active window manager keeps its
        // updates suspended. Neither call does anything where no window manager is active.
        WindowManager.getActive().ifPresent(WindowManager::suspendUpdates);
    }

    public void onDialogHidden() {
        WindowManager.getActive().ifPresent(WindowManager::resumeUpdates);
    }

    private SortableTable table;

    private final DirectoryTableModel directory = new DirectoryTableModel();

    private final ItemStore itemStore = new ItemStore();

    /** The items of the context's pages. */
    public ItemStore getItemStore() {
        return itemStore;
    }

    /** The model of the context's table: the files of the folder loaded. */
    public DirectoryTableModel createTableModel() {
        return directory;
    }

    /** The table of the files of the folder loaded. */
    public SortableTable getTable() {
        // The table is built and given the directory model once, on the first call, so
        // loadDirectory and release change what it shows without building it again.
        if (table == null) {
            table = new SortableTable();
            table.applyModel(createTableModel());
        }
        return table;
    }

    /** The options of the search of the table: its columns' names. */
    public String[] getSearchModel() {
        // The names come in the model's column order.
        String[] names = new String[directory.getColumnCount()];
        for (int column = 0; column < names.length; column++) {
            names[column] = directory.getColumnName(column);
        }
        return names;
    }

    public void loadDirectory(java.nio.file.Path folder) {
        directory.load(folder);
    }

    /** Lets go of the folder loaded. */
    public void release() {
        directory.clear();
    }

    /** The file of the table's row that is chosen, or null where none is. */
    public ItemEntry getSelectedItem() {
        int row = getTable().getSelectedRow();
        // The table can be sorted, so the view row is mapped to the model row before the entry is
        // looked up; without this, a sorted table would return the file of another row. A selected
        // row of -1, meaning none, gives null.
        return row < 0 ? null : directory.getEntry(getTable().convertRowIndexToModel(row));
    }

    /** The options that the context's tables are shown with. */
    public PropertyMap getTableOptions() {
        return getProperties();
    }

    public PanelHost getPanelHost() {
        return PanelHost.getInstance();
    }

    private final List<Component> views = new CopyOnWriteArrayList<>();

    /** The view shows the context's items: it is drawn again each time the devices are. */
    public void register(Component view) {
        // Registered components are repainted on every changed(true), and nothing in this class
        // removes them.
        views.add(view);
    }
}
