/*
 * Extends Frame3 with menu items for settings, recording, saving an image and a report, plus a
 * path menu, all added when the frame is built. Most of the layout waits for the first execute:
 * once the view device exists, a task on the event thread wraps the central view in a split pane
 * with the option panels, puts the navigation toolbar on the west and the file panel on the south,
 * and adds three more menu items. The position panel centres the view and the transform panel
 * repaints the frame through listeners kept in fields, which dispose removes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import geom.Vector32;

/**
 * The program's main frame with the navigation toolbar of its view and its option panels, among them the one that
 * moves or turns the current item, the one that picks a direction in the view and the one of the point that the view
 * centres on, and below them the tool panel of the workspace's files; its menu also opens the settings, records, saves
 * the view as an image and the report of the model, and once shown it switches the display, the options and the moving
 * of items; its path menu works on the paths and surfaces of the project.
 */
public class MainFrame2 extends Frame3 {

    private static final long serialVersionUID = 1L;

    private static boolean showingLocation;
    private NavigationToolbar toolbar;
    private Vector3Panel position;
    private TransformPanel transform;
    /** Centres the view on the point that the position panel gives. */
    private final Consumer<Vector32> centring = point -> getDevice().getView().setSelection(point);
    /** Draws the frame again when the transform panel changed the current item. */
    private final ValueListener redraw = event -> repaint();

    public MainFrame2() {
        // The items join the first menu already on the bar, after what it holds.
        JMenu menu = getJMenuBar().getMenu(0);
        // Each choice builds a new dialog, so nothing is kept between uses.
        addItem(menu, Messages.get("Settings"), () -> new SettingsDialog2(this, getModel()).present());
        addItem(menu, Messages.get("Record"), () -> new RecordDialog(this));
        addItem(menu, Messages.get("Save image"), this::saveImage);
        addItem(menu, Messages.get("Save report"), () -> ReportSaver.save(this));
        getJMenuBar().add(new PathMenu());
    }

    /** Whether the program's settings are locked. */
    static boolean isLocked() {
        return Settings.isLocked();
    }

    /** Whether the frame shows the location of the view, so that its dialogs take no keys of their own. */
    static boolean isShowingLocation() {
        return showingLocation;
    }

    /** Opens the file with the program that the desktop opens its kind with. */
    void openFile(Path path) {
        Desktop2.open(path);
    }

    /** Draws the frame again. */
    void refresh() {
        // The toolbar exists only after execute has run its deferred setup, so a refresh before
        // that just repaints.
        if (toolbar != null) {
            toolbar.refreshButtons();
        }
        repaint();
    }

    /** Shows the frame, and the first time the navigation toolbar of its view too, and its option panels beside the view. */
    @Override
    public void execute() {
        super.execute();
        // The setup is queued on the event thread to run after super.execute; the null test makes
        // a second execute add nothing, and one before the view device exists skips it, leaving it
        // to a later execute.
        SwingUtilities.invokeLater(() -> {
            if (toolbar == null && getDevice() != null) {
                toolbar = new NavigationToolbar(BoxLayout.Y_AXIS, WindowManager.getInstance(), getDevice());
                JPanel navigation = new JPanel();
                navigation.setLayout(new BoxLayout(navigation, BoxLayout.Y_AXIS));
                navigation.add(toolbar);
                navigation.add(toolbar.getCollapsedPanel());
                toolbar.setExpanded(false);
                ViewOptionsPanel viewOptions = new ViewOptionsPanel(getModel(), 0);
                JPanel options = new JPanel(new FlowLayout(FlowLayout.LEADING));
                options.add(viewOptions);
                options.add(new RadioOptionPanel(getModel(), 1));
                transform = new TransformPanel(WindowManager.getInstance(), options, Messages.get("Transform"), 2, 3);
                // redraw and centring are fields, not lambdas made here, so that dispose can
                // remove the same instances it added; a new lambda would not match.
                transform.addValueListener(redraw);
                options.add(transform);
                ToolPanel direction = new ToolPanel(new Messages("Direction"), true, false, FieldKind.POSITION3,
                        ButtonState.ENABLED, null);
                getDevice().getMouse().addToolPanel(direction);
                options.add(direction);
                position = new Vector3Panel(Messages.get("Position"));
                position.addListener(centring);
                options.add(position);
                JMenu menu = getJMenuBar().getMenu(0);
                addItem(menu, Messages.get("Display"), viewOptions::toggleDisplay);
                addItem(menu, Messages.get("Options"), viewOptions::toggleOption);
                // The mode is switched on the shared session first, then the view options' toggle
                // is brought in line with it.
                addItem(menu, Messages.get("Move items"), () -> {
                    ResultIndex.getSession().toggleMode();
                    viewOptions.updateModeToggle();
                });
                // The view in the centre is taken from its place by being added to the split pane,
                // which then takes the centre; the cast needs the content pane to have a
                // BorderLayout.
                Component view = ((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
                JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, view, options);
                split.setOneTouchExpandable(true);
                getContentPane().add(navigation, BorderLayout.WEST);
                getContentPane().add(split, BorderLayout.CENTER);
                FileToolPanel files = new FileToolPanel(getModel(), new bibliothek.util.Path(Messages.get("Files")),
                        WindowManager.getInstance().getPropertyMap());
                getContentPane().add(files.getComponent(), BorderLayout.SOUTH);
                viewOptions.initDividerButtons();
                // pack sizes the frame again for the panels just added.
                pack();
            }
        });
    }

    @Override
    public void dispose() {
        // position is set only by the deferred setup, with transform set before it, so a frame
        // disposed before that setup ran removes nothing.
        if (position != null) {
            position.removeListener(centring);
            transform.removeValueListener(redraw);
        }
        super.dispose();
    }

    /** Asks where to save what the frame shows now, as an image. */
    private void saveImage() {
        // Math.max keeps the image at least one pixel on each side, since BufferedImage throws for
        // a zero width or height, as a pane not yet laid out has.
        BufferedImage image = new BufferedImage(Math.max(1, getContentPane().getWidth()),
                Math.max(1, getContentPane().getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // Only the content pane is painted, so the menu bar is not in the image; the graphics are
        // disposed before the dialog gets it.
        getContentPane().paint(graphics);
        graphics.dispose();
        new SaveImageDialog(this, image, AppContext.get()).setVisible(true);
    }
}
