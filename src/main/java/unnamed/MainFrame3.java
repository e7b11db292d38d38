/*
 * Builds the plan window for one project: a tabbed pane with the scrolled timeline panel and the
 * items panel, under Folder, Connection and View menus. Every menu item reads the node selected in
 * the timeline panel's view state when it is clicked and passes it to an action. Folder and
 * connection items do nothing when the selection is of the other kind or empty. The frame listens
 * to the project, so each project change resizes the timeline panel. Exporting a connection's item
 * runs on a worker thread and reports progress to a monitor on the event thread.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The main frame of the plan windows: a project's timeline view, and the panel of its item nodes, in tabs. Its menus
 * work on the folder or connection picked in the timeline (and export the item that a connection moves), and
 * open the timer of the view's refresh.
 */
public class MainFrame3 extends JFrame {

    private static final long serialVersionUID = 1L;

    /** The files that a folder is exported to: any. */
    static final FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            // Accepts every file and directory, so the chooser hides nothing.
            return true;
        }

        @Override
        public String getDescription() {
            // Uses the look and feel's own text for an all-files filter.
            return UIManager.getString("FileChooser.acceptAllFileFilterText");
        }
    };
    /** How far the timeline view scrolls at a time. */
    static final int scrollIncrement = LayoutConfig.rowHeight;

    private final Project3 project;
    /**
     * Shared with the timer frames opened from the View menu and by the launcher, through
     * getRefreshTask.
     */
    private final RefreshTask refreshTask;
    /**
     * The timeline panel; its view state holds the selection that every menu item acts on.
     */
    private final FolderPanel detailPanel;
    private final JScrollPane timelineScroll;
    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * Maps each tab's title to its index, filled by addTab in call order, so the timeline is 0 and
     * the items panel 1.
     */
    private final HashMap<String, Integer> tabIndexByName = new HashMap<>();

    public MainFrame3(Project3 project) {
        this.project = project;
        // Closing disposes this window without exiting the program.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        refreshTask = new RefreshTask(this);
        detailPanel = new FolderPanel(this, null);
        // Vertical scrolling only: updateTimeRange sets the panel's width to the frame's, so a
        // horizontal bar is never needed.
        timelineScroll = new JScrollPane(detailPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The panel is given its scroll pane only after the pane has been built around it.
        detailPanel.attachScroll(timelineScroll);
        addTab(Messages.get("Timeline"), timelineScroll);
        addTab(Messages.get("Items"), new OuterPanel(this));
        setContentPane(tabs);

        JMenu folderMenu = new JMenu(Messages.get("Folder"));
        // With a folder selected, the create dialog opens for it; with anything else or nothing
        // selected, a folder dialog with no parent is registered with the project and shown.
        addItem(folderMenu, Messages.get("New folder"), node -> {
            if (node instanceof FolderNode folder) {
                MenuActions.showCreateDialog(this, folder);
            } else {
                CreateFolderDialog dialog = new CreateFolderDialog(Messages.get("New folder"), this, null);
                project.addDialog(dialog);
                dialog.setVisible(true);
            }
        });
        // The connection is added with an empty name and the project's listeners are told, which
        // resizes the timeline through updateTimeRange; the edit dialog then opens on it.
        addFolderItem(folderMenu, "New connection", folder -> {
            Connection2 connection = new Connection2("");
            folder.add(connection);
            project.fireChanged();
            MenuActions.showEditDialog(this, connection);
        });
        addFolderItem(folderMenu, "Details", folder -> MenuActions.showDetails(this, folder));
        addFolderItem(folderMenu, "Link", folder -> MenuActions.showFolderPicker(this, folder));
        addFolderItem(folderMenu, "Show", folder -> MenuActions.showFolder(this, folder));
        addFolderItem(folderMenu, "Hide", folder -> MenuActions.hideFolder(this, folder));
        // The flag picks the direction: false moves up, true moves down.
        addFolderItem(folderMenu, "Move up", folder -> MenuActions.moveFolder(this, folder, false));
        addFolderItem(folderMenu, "Move down", folder -> MenuActions.moveFolder(this, folder, true));
        addFolderItem(folderMenu, "Copy", folder -> MenuActions.copyItem(project, folder));
        addFolderItem(folderMenu, "Preview", folder -> MenuActions.showPreviewFrame(this, folder));
        addFolderItem(folderMenu, "Export", folder -> MenuActions.exportToFile(this, folder));
        addFolderItem(folderMenu, "Delete", folder -> MenuActions.confirmDeleteFolder(this, folder));

        JMenu connectionMenu = new JMenu(Messages.get("Connection"));
        addConnectionItem(connectionMenu, "Edit", connection -> MenuActions.showEditDialog(this, connection));
        addConnectionItem(connectionMenu, "Rename", connection -> MenuActions.showRenameDialog(this, connection));
        addConnectionItem(connectionMenu, "Bookings", connection -> MenuActions.showMoveDialog(this, connection));
        addConnectionItem(connectionMenu, "Placement", connection -> new TransformEditor(this, connection).setVisible(true));
        addConnectionItem(connectionMenu, "Properties", connection -> MenuActions.showPropertiesDialog(this, connection));
        // Goes through export, which returns early when the connection moves no item.
        addConnectionItem(connectionMenu, "Export", this::export);
        addConnectionItem(connectionMenu, "Unlink", connection -> MenuActions.unlinkItem(this, connection));
        addConnectionItem(connectionMenu, "Remove", connection -> MenuActions.confirmRemove(this, connection));
        addConnectionItem(connectionMenu, "Delete", connection -> MenuActions.confirmDelete(this, connection));

        JMenu viewMenu = new JMenu(Messages.get("View"));
        // Go to gets the selection whatever its kind, null included when nothing is selected.
        addItem(viewMenu, Messages.get("Go to"), node -> MenuActions.scrollToItem(this, node));
        // Each click opens a new timer frame on the shared refresh task; the selected node is
        // ignored.
        addItem(viewMenu, Messages.get("Timer"),
                node -> new TimerFrame(refreshTask, this, Messages.get("Timer")).setVisible(true));

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(folderMenu);
        menuBar.add(connectionMenu);
        menuBar.add(viewMenu);
        setJMenuBar(menuBar);

        // Registered once the panels exist, because the listener resizes the timeline panel; the
        // direct call then sizes it for the project's current rows.
        project.addListener(this::updateTimeRange);
        updateTimeRange();
        // Until pack lays the frame out at 640 by 480, getWidth is 0, so the call just above
        // relies on updateTimeRange's minimum width of 1.
        setPreferredSize(new Dimension(640, 480));
        pack();
    }

    private void addTab(String name, java.awt.Component component) {
        // The count is read before adding, so it is the index the new tab takes; a repeated name
        // keeps only the latest index.
        tabIndexByName.put(name, tabs.getTabCount());
        tabs.addTab(name, component);
    }

    /** An item that works on the node picked in the timeline, or on none. */
    private void addItem(JMenu menu, String text, Consumer<Node4> action) {
        JMenuItem item = new JMenuItem(text);
        // The selection is read at click time, not when the menu is built, so the item always acts
        // on the current timeline state.
        item.addActionListener(event -> action.accept(((ViewState) detailPanel.getViewState()).selected));
        menu.add(item);
    }

    private void addFolderItem(JMenu menu, String key, Consumer<FolderNode> action) {
        addItem(menu, Messages.get(key), node -> {
            // Non-folders and null fail the pattern match, so the click does nothing.
            if (node instanceof FolderNode folder) {
                action.accept(folder);
            }
        });
    }

    private void addConnectionItem(JMenu menu, String key, Consumer<Connection2> action) {
        addItem(menu, Messages.get(key), node -> {
            // Anything but a connection, null included, makes the click do nothing.
            if (node instanceof Connection2 connection) {
                action.accept(connection);
            }
        });
    }

    /**
     * Exports the item that the connection moves to a file that the user chooses, apart from the event thread, signed
     * by the session and written by its account's user; its progress is shown over the frame.
     */
    private void export(Connection2 connection) {
        // Nothing is exported when the connection has no command item.
        Attachment item = connection.getCommand();
        if (item == null) {
            return;
        }
        DirectoryChooser2 dialog = new DirectoryChooser2();
        dialog.setDialogTitle(Messages.get("Export"));
        // Files only, so the chosen path names the output file itself.
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dialog.setFileFilter(fileFilter);
        // Proposes the item's title as the file name; a relative title resolves against the
        // working directory.
        dialog.setSelectedFile(new File(String.valueOf(item.getTitle())).getAbsoluteFile());
        // Cancelling or closing the chooser ends the export before any job is made.
        if (dialog.showDialog(this, Messages.get("Export")) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = dialog.getSelectedFile();
        // Without a session, the system user name fills every user field and the session name is
        // empty.
        Session session = Session.current();
        AccountInfo account = session == null ? null : session.getAccount();
        String user = session == null ? SystemInfo.getUserName() : session.getUserName();
        // The monitor runs from 0 to 100; the job reports a share, so 0.42 shows as 42.
        ProgressMonitor monitor = new ProgressMonitor(this, connection.getName(), null, 0, 100);
        ExportJob job = new ExportJob(item, Config.getInstance(), file, file.getParentFile(), Environment.getDocument(),
                (progress, note) -> SwingUtilities.invokeLater(() -> {
                    monitor.setNote(note);
                    monitor.setProgress(Math.round(progress * 100));
                }), false, connection.getName(), session == null ? "" : session.getName(),
                account == null ? user : account.getUserName(), account == null ? user : account.getProfileName(),
                new Date(), user, false, null);
        // The job runs off the event thread so the window keeps responding; the monitor is closed
        // on the event thread once execute returns.
        new Thread(() -> {
            job.execute();
            SwingUtilities.invokeLater(monitor::close);
        }).start();
    }

    /**
     * Returns the same project as getProject.
     */
    public Project3 getController() {
        return project;
    }

    public Project3 getProject() {
        return project;
    }

    /** What keeps the timeline view up to date, and the nodes being worked on. */
    public RefreshTask getRefreshTask() {
        return refreshTask;
    }

    /** Sizes the timeline view to the rows that it has now, and shows them. */
    public void updateTimeRange() {
        // Width follows the frame, clamped to 1 for a frame not yet laid out (width 0); height
        // comes from computeHeight. A frame 640 wide with computeHeight 900 gives 640 by 900,
        // which the vertical scroll bar then covers.
        detailPanel.setPreferredSize(new Dimension(Math.max(getWidth(), 1), detailPanel.computeHeight()));
        // revalidate makes the scroll pane take up the new preferred size; repaint redraws the
        // rows.
        detailPanel.revalidate();
        detailPanel.repaint();
    }

    public FolderPanel getDetailPanel() {
        return detailPanel;
    }

    public JScrollPane getTimelineScroll() {
        return timelineScroll;
    }

    /**
     * Returns the frame's own map, not a copy, so callers see and can change its entries.
     */
    public HashMap<String, Integer> getTabIndexByName() {
        return tabIndexByName;
    }

    public JTabbedPane getTabs() {
        return tabs;
    }

    /** The last part of the path: what follows its last slash. */
    public String getLastPart(String path) {
        // lastIndexOf gives -1 without a slash, so the whole path comes back: a/b/c gives c, abc
        // gives abc, a/ gives an empty text.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The path without its last part, or an empty text where it has one part. */
    public String getPathPrefix(String path) {
        // Without a slash, max(0, -1) is 0 and the result is empty; a/b/c gives a/b, and /c also
        // gives an empty text.
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }
}
