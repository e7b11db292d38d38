package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * The program's main frame, which its dialogs belong to. It shows the scene through the zoom panel of
 * a device, and its menu opens the preferences, the path chooser, the publishing of the project, the import of
 * images, the window of the project's nodes, the import of results and the scan window, the import of files and
 * the check of the folders of a folder; beside the scene it shows the side bar. It follows the look that it is drawn in.
 */
public class Frame3 extends JFrame implements ThemeHost {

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
        addItem(menu, Messages.get("Import image"), this::importImage);
        addItem(menu, Messages.get("Nodes"), () -> new MainController().setVisible(true));
        addItem(menu, Messages.get("Import results"), this::importResults);
        addItem(menu, Messages.get("Scan"), () -> MainWindow5.show(WindowManager.getInstance()));
        addItem(menu, Messages.get("Import files"), () -> ImportDialog.show(this, AppContext.get(), Session.current()));
        addItem(menu, Messages.get("Check folders"), this::checkFolders);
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

    /**
     * Imports the image that the user chooses, as the kind of its file and under its name, placed where the active
     * view changes items in the open project.
     */
    private void importImage() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter(Messages.get("Images"), ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        new ImageImportDialog(this, Document4.createTransform(Environment.getDocument(), Environment.getActiveFrame(), false),
                FileTypes.of(file), FilenameUtils.getBaseName(file.getName()));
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

    /** Opens the import of the results saved in the session's folders, with the files found there. */
    private void importResults() {
        ImportController importer = ImportController.getInstance();
        importer.setEntries(null, Session.current());
        importer.finishImport(false);
        importer.reopenDialog();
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
}
