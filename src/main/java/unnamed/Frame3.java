package unnamed;

import java.awt.BorderLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * The program's main frame, which its dialogs belong to. It shows the scene through the zoom panel of
 * a device, and its menu opens the preferences, the path chooser, the publishing of the project, the import of
 * images, the window of the project's nodes, the import of results and the scan window, the import of files and
 * the check of the folders of a folder, and the import and export of the records of the project's database as
 * workbooks; beside the scene it shows the side bar, which tells the reports of the jobs. It follows the look that
 * it is drawn in.
 */
public class Frame3 extends JFrame implements ThemeHost, EventListener {

    private static final long serialVersionUID = 1L;

    private AudioDevice device;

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
        addItem(menu, Messages.get("Preferences"), () -> new PreferencesDialog(this, model).setVisible(true));
        addItem(menu, Messages.get("Choose file"),
                () -> new PathChooserDialog(this, AppContext.get(), Session.current(), new ResourceLocator(), null));
        addItem(menu, Messages.get("Publish"), this::publish);
        addItem(menu, Messages.get("Import image"),
                () -> new ImageImportDialog(this, Angles.identity(), FileTypes.PANO, ""));
        addItem(menu, Messages.get("Nodes"), () -> new MainController().setVisible(true));
        addItem(menu, Messages.get("Import results"), this::importResults);
        addItem(menu, Messages.get("Scan"), () -> MainWindow5.show(WindowManager.getInstance()));
        addItem(menu, Messages.get("Import files"), () -> ImportDialog.show(this, AppContext.get(), Session.current()));
        addItem(menu, Messages.get("Check folders"), this::checkFolders);
        addItem(menu, Messages.get("Import records"), () -> transferRecords(true));
        addItem(menu, Messages.get("Export records"), () -> transferRecords(false));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        UIManager.addPropertyChangeListener(new ThemeChangeListener(this));
        UIManager.addPropertyChangeListener(new ThemeSyncListener(this));
    }

    private static void addItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(event -> action.run());
        menu.add(item);
    }

    /** Shows the frame, with the zoom panel of the scene's device, which is made the first time. */
    public void execute() {
        SwingUtilities.invokeLater(() -> {
            if (device == null) {
                device = new Viewer3D(getTitle(), "");
                model.getContext().getDevices().add(device);
                ZoomPanel panel = device.getZoomPanel();
                if (panel != null) {
                    getContentPane().add(panel);
                }
                getContentPane().add(new SidebarPanel(model.getContext()), BorderLayout.EAST);
                pack();
                setLocationRelativeTo(null);
            }
            setVisible(true);
        });
    }

    public AppContext3 getModel() {
        return model;
    }

    /** Publishes the project that is open: the files of its folder. */
    private void publish() {
        ExternalResource project = Environment.getDocument();
        List<Path> files = List.of();
        if (project != null) {
            try (Stream<Path> list = Files.list(project.getDirectory())) {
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
        List<AppContext3> actions = new java.util.ArrayList<>();
        JMenu menu = getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            actions.add(new AppContext3() {
                @Override
                public void execute() {
                    item.doClick();
                }
            });
        }
        return actions;
    }

    /**
     * Shows or hides the import of the results saved in the session's folders, with the files of the import's record
     * and those found there, and prompts for those that wait for the user.
     */
    private void importResults() {
        ImportController importer = ImportController.getInstance();
        Session session = Session.current();
        importer.setEntries(ImportController.readEntries(ImportController.recordFile(session).toString()), session);
        importer.showPendingPrompts();
        importer.getProgressDialog().toggleVisible(this, true);
    }

    /** Shows the text of a job's report in the side bar, where there is one. */
    @Override
    public void onEvent(ContextHolder report) {
        String text = report.getContext().describe();
        SidebarPanel sidebar = PanelHost.getInstance().getSidebar();
        if (text != null && sidebar != null) {
            sidebar.getInfoPanel().setMessage(text);
        }
    }

    /** Checks the folders of a folder that the user chooses, apart from the event thread, with its progress in the side bar. */
    private void checkFolders() {
        PanelHost host = PanelHost.getInstance();
        ProgressPanel progress = new ProgressPanel(host);
        host.addProgress(progress);
        new Thread(() -> {
            new ProgressTask(progress, this).run();
            host.removeProgress(progress);
        }).start();
    }

    /** Adds the records of a workbook that the user chooses to the database of the project that is open, or writes them to one. */
    private void transferRecords(boolean importing) {
        ExternalResource project = Environment.getDocument();
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("xlsx", "xlsx"));
        if (project == null || (importing ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this))
                != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            Query query = project.getDatabase();
            if (!(importing ? query.importRecords(chooser.getSelectedFile()) : query.exportRecords(chooser.getSelectedFile()))) {
                Log.logger.error(Messages.get(importing ? "Import records" : "Export records") + ": " + chooser.getSelectedFile());
            }
        } catch (IOException | InvalidFormatException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
