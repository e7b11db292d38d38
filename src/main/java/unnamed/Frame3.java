package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The program's main frame, which its dialogs belong to. It shows the scene through the zoom panel of
 * a device, and its menu opens the preferences, the publishing of the project, the import of images and of
 * results, and the path chooser.
 */
public class Frame3 extends JFrame implements AppContext3 {

    private static final long serialVersionUID = 1L;

    private AudioDevice device;

    public Frame3() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JMenu menu = new JMenu(Messages.get("Tools"));
        addItem(menu, Messages.get("Preferences"), () -> new PreferencesDialog(this, this).setVisible(true));
        addItem(menu, Messages.get("Publish"), this::publish);
        addItem(menu, Messages.get("Import image"),
                () -> new ImageImportDialog(this, Angles.identity(), FileTypes.PANO, ""));
        addItem(menu, Messages.get("Import results"), this::importResults);
        addItem(menu, Messages.get("Choose file"),
                () -> new PathChooserDialog(this, AppContext.get(), Session.current(), new ResourceLocator(), null));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
    }

    private static void addItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(event -> action.run());
        menu.add(item);
    }

    /** Shows the frame, with the zoom panel of the scene's device, which is made the first time. */
    @Override
    public void execute() {
        SwingUtilities.invokeLater(() -> {
            if (device == null) {
                device = new AudioDevice(getTitle(), "");
                getContext().getDevices().add(device);
                ZoomPanel panel = device.getZoomPanel();
                if (panel != null) {
                    getContentPane().add(panel);
                }
                pack();
                setLocationRelativeTo(null);
            }
            setVisible(true);
        });
    }

    @Override
    public JFrame getMainFrame() {
        return this;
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

    /** The actions of the frame's menu, in its order. */
    public List<AppContext3> getActions() {
        List<AppContext3> actions = new java.util.ArrayList<>();
        JMenu menu = getJMenuBar().getMenu(0);
        for (int i = 0; i < menu.getItemCount(); i++) {
            actions.add(menu.getItem(i)::doClick);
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
}
