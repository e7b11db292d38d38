/*
 * Builds the main window: its Tools menu starts the program's dialogs and jobs, and its View menu
 * flips colours of the side bar's toolbar panel through Ctrl keys. The window stays empty until
 * execute runs. On the event thread, execute makes the scene's device, adds its zoom panel and the
 * side bar once, and on later calls only refreshes the side bar. The anonymous context in model
 * gives dialogs this frame and sends their execute back to it. Most actions work on the document
 * that Environment reports as open, and they log failures instead of throwing them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * The program's main frame, which its dialogs belong to. It shows the scene through the zoom panel of
 * a device, and its menu opens the preferences, the path chooser, the publishing of the project, the import of
 * images, the window of the project's nodes, the import of results and the scan window, the import of files and
 * the check of the folders of a folder, the import and export of the records of the project's database as
 * workbooks and the page that problems are reported on, and its view menu toggles the colours of the side bar's
 * panel; beside the scene it shows the side bar, which tells the reports of the jobs. It follows the look that it is
 * drawn in.
 */
public class Frame3 extends JFrame implements ThemeHost, EventListener {

    private static final long serialVersionUID = 1L;

    /**
     * Null until execute first runs on the event thread; its being null is what tells execute to
     * build the content.
     */
    private AudioDevice device;
    /**
     * Made together with the device. The colour toggles and later calls of execute read it, the
     * toggles only once it is no longer null.
     */
    private SidebarPanel sidebar;

    /** The frame as the part of the context that the dialogs work in: its work is showing the frame. */
    private final AppContext3 model = new AppContext3() {
        @Override
        public void execute() {
            Frame3.this.execute();
        }

        @Override
        public JFrame getMainFrame() {
            return Frame3.this;
        }
    };

    public Frame3() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JMenu menu = new JMenu(Messages.get("Tools"));
        // The order of these items is the order of getActions' list, so inserting an item here
        // shifts the index of every later action.
        addItem(menu, Messages.get("Preferences"), () -> new PreferencesDialog(this, model).setVisible(true));
        addItem(menu, Messages.get("Choose file"),
                () -> new PathChooserDialog(this, AppContext.get(), Session.current(), new ResourceLocator(), null));
        addItem(menu, Messages.get("Publish"), this::publish);
        addItem(menu, Messages.get("Import image"), this::importImage);
        addItem(menu, Messages.get("Nodes"), () -> new MainController().setVisible(true));
        addItem(menu, Messages.get("Import results"), this::importResults);
        addItem(menu, Messages.get("Scan"), () -> MainWindow5.show(WindowManager.getInstance()));
        addItem(menu, Messages.get("Import files"), () -> ImportDialog.show(this, AppContext.get(), Session.current()));
        addItem(menu, Messages.get("Check folders"), this::checkFolders);
        addItem(menu, Messages.get("Import records"), () -> transferRecords(true));
        addItem(menu, Messages.get("Export records"), () -> transferRecords(false));
        addItem(menu, Messages.get("Report a problem"), this::reportProblem);
        JMenu viewMenu = new JMenu(Messages.get("View"));
        // Each colour toggle gets Ctrl plus its letter as accelerator; the consumer chooses which
        // colour of the toolbar panel flips.
        addToggle(viewMenu, Messages.get("Red"), KeyEvent.VK_R, ColorSettingsPanel::toggleRed);
        addToggle(viewMenu, Messages.get("Green"), KeyEvent.VK_G, ColorSettingsPanel::toggleGreen);
        addToggle(viewMenu, Messages.get("Blue"), KeyEvent.VK_B, ColorSettingsPanel::toggleBlue);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        menuBar.add(viewMenu);
        setJMenuBar(menuBar);
        // Both listeners hear every UIManager property change, such as a new look and feel, and
        // are handed this frame as the ThemeHost to update.
        UIManager.addPropertyChangeListener(new ThemeChangeListener(this));
        UIManager.addPropertyChangeListener(new ThemeSyncListener(this));
    }

    static void addItem(JMenu menu, String text, SimpleAction action) {
        // The entry wraps the action as a Runnable and builds its component through createItem, so
        // each click on the item runs the action once.
        menu.add(new MenuEntry(text, new RunnableActionAdapter(action), true).createComponent(Frame3::createItem));
    }

    /** A check item, with its key, that toggles the colour of the side bar's panel. */
    private void addToggle(JMenu menu, String text, int key, Consumer<ColorSettingsPanel> toggle) {
        ClampedCheckBoxMenuItem item = new ClampedCheckBoxMenuItem(text, null);
        item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
        item.addActionListener(event -> {
            // Before the first execute there is no side bar, so a click then only changes the
            // check mark.
            if (sidebar != null) {
                toggle.accept(sidebar.getToolbarPanel());
            }
        });
        menu.add(item);
    }

    /** The item of a menu entry, which runs the entry's action. */
    static JMenuItem createItem(String title, Runnable action) {
        JMenuItem item = new JMenuItem(title);
        item.addActionListener(event -> action.run());
        return item;
    }

    /**
     * Shows the frame, with the zoom panel of the scene's device, which is made the first time; shown again, its side
     * bar lists the coordinate systems anew and shows the context of the run.
     */
    public void execute() {
        // Deferred to the event thread, so execute may be called from any thread; the caller
        // returns before the frame shows.
        SwingUtilities.invokeLater(() -> {
            if (device == null) {
                device = new Viewer3D(getTitle(), "");
                // The device joins the context's devices before its panel is placed, so the
                // context holds it even when it has no zoom panel.
                model.getContext().getDevices().add(device);
                ZoomPanel panel = device.getZoomPanel();
                if (panel != null) {
                    // Without a constraint the panel goes to the centre of the content pane's
                    // BorderLayout, leaving the east for the side bar.
                    getContentPane().add(panel);
                }
                sidebar = new SidebarPanel(model.getContext());
                sidebar.getToolbarPanel().initCombo(WindowManager.getInstance());
                getContentPane().add(sidebar, BorderLayout.EAST);
                // Packing and centring on the screen happen only on this first build; later calls
                // keep the window's size and place.
                pack();
                setLocationRelativeTo(null);
            } else {
                // On later calls the profiles are read again and the side bar is bound to the
                // context anew.
                sidebar.getToolbarPanel().reloadProfiles();
                sidebar.bindModel(model.getContext());
            }
            setVisible(true);
        });
    }

    public AppContext3 getModel() {
        return model;
    }

    /**
     * Imports the image that the user chooses, as the kind of its file and under its name, placed where the active
     * view changes items in the open project.
     */
    private void importImage() {
        JFileChooser chooser = new JFileChooser();
        // Only suffixes that ImageIO has a reader for are offered.
        chooser.setFileFilter(new FileNameExtensionFilter(Messages.get("Images"), ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The name passed on is the file name without its extension, e.g. photo.png gives photo.
        new ImageImportDialog(this, Document4.createTransform(Environment.getDocument(), Environment.getActiveFrame(), false),
                FileTypes.of(file), FilenameUtils.getBaseName(file.getName()));
    }

    /** Publishes the project that is open: the files of its folder. */
    private void publish() {
        ExternalResource project = Environment.getDocument();
        // Starts empty, so the dialog still opens with no files when no project is open or listing
        // its folder fails; with no project the name is empty too.
        List<Path> files = List.of();
        if (project != null) {
            try (Stream<Path> list = Files.list(project.getDirectory())) {
                // Only regular files lying directly in the folder are taken; subfolders and their
                // contents are left out.
                files = list.filter(Files::isRegularFile).toList();
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
        new PublishDialog(this, new PublishModel(project == null ? "" : project.getName(), files)).showAndWait();
    }

    /** The device that shows the scene, or null before the frame was first shown. */
    protected AudioDevice getDevice() {
        return device;
    }

    /** The actions of the frame's menu, in its order: the second opens the path chooser. */
    public List<AppContext3> getActions() {
        List<AppContext3> actions = new ArrayList<>();
        // Menu 0 is the Tools menu, the first added to the bar, so the View toggles are not in the
        // list.
        JMenu menu = getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            actions.add(new AppContext3() {
                @Override
                public void execute() {
                    // doClick runs the item's listeners as a user's click would, and so the same
                    // action the constructor gave it.
                    item.doClick();
                }
            });
        }
        return actions;
    }

    /**
     * Shows or hides the import of the results saved in the session's folders, with the files of the import's record,
     * which it reads behind a loading dialog, and those found there, and prompts for those that wait for the user.
     */
    private void importResults() {
        ImportController importer = ImportController.getInstance();
        Session session = Session.current();
        LoadingDialog loading = new LoadingDialog(this, true);
        // Shared with the reading thread; it stays empty when reading throws, and then null is
        // passed as the entries below.
        List<List<FileEntry>> read = new ArrayList<>();
        new Thread(() -> {
            try {
                read.add(ImportController.readEntries(ImportController.recordFile(session).toString()));
            } finally {
                // Disposing in finally closes the loading dialog even when reading fails.
                SwingUtilities.invokeLater(loading::dispose);
            }
        }).start();
        loading.setVisible(true);
        // The entries are handed over only after the loading dialog's setVisible call returns.
        importer.setEntries(read.isEmpty() ? null : read.get(0), session);
        importer.showPendingPrompts();
        importer.getProgressDialog().toggleVisible(this, true);
    }

    /** Shows the text of a job's report in the side bar, where there is one. */
    @Override
    public void onEvent(ContextHolder report) {
        String text = report.getContext().describe();
        // The side bar comes from PanelHost, not from this frame's field, so the text goes to
        // whatever side bar PanelHost holds.
        SidebarPanel sidebar = PanelHost.getInstance().getSidebar();
        if (text != null && sidebar != null) {
            sidebar.getInfoPanel().setMessage(text);
        }
    }

    /** Checks the folders of a folder that the user chooses, apart from the event thread, with its progress in the side bar. */
    private void checkFolders() {
        PanelHost host = PanelHost.getInstance();
        ProgressPanel progress = new ProgressPanel(host);
        // The panel is added on the calling thread before the worker starts; the worker removes it
        // once the task's run returns.
        host.addProgress(progress);
        new Thread(() -> {
            new ProgressTask(progress, this).run();
            host.removeProgress(progress);
        }).start();
    }

    /** Opens the page that problems of the program are reported on, in the desktop's browser. */
    private void reportProblem() {
        try {
            // A malformed link, a platform that cannot browse, or a browser that fails to start is
            // only logged.
            java.awt.Desktop.getDesktop().browse(new URI(IssueReporter.bugReportLink));
        } catch (IOException | URISyntaxException | UnsupportedOperationException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** Adds the records of a workbook that the user chooses to the database of the project that is open, or writes them to one. */
    private void transferRecords(boolean importing) {
        ExternalResource project = Environment.getDocument();
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("xlsx", "xlsx"));
        // With no open project the chooser is never shown, since the || stops before it; the same
        // test shows the open dialog to import and the save dialog to export.
        if (project == null || (importing ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this))
                != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            Query query = project.getDatabase();
            // A false answer means the transfer did not happen; it is logged with the item's name
            // and the chosen file.
            if (!(importing ? query.importRecords(chooser.getSelectedFile()) : query.exportRecords(chooser.getSelectedFile()))) {
                Log.logger.error(Messages.get(importing ? "Import records" : "Export records") + ": " + chooser.getSelectedFile());
            }
        } catch (IOException | InvalidFormatException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
