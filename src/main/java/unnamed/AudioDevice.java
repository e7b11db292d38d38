/*
 * A Swing panel that owns a canvas view, an action dispatcher, a mouse handler, and a zoom panel
 * and scene that are made on first use. Navigation and zoom change the view's settings (an offset
 * and a zoom factor) and then refresh the view. pointAt inverts that mapping to turn a pixel into
 * a scene place, which pickClick wraps in a click. A locked camera only stops move, and the static
 * fields are switches shared by all devices.
 */
package unnamed;

import java.awt.Color;

import geom.ClickPoint;
import geom.Vector32;

import java.awt.Cursor;

import javax.swing.JPanel;

/** A device that shows the scene: its view, the zoom panel beside it, and the tool that its pointer is. */
public class AudioDevice extends JPanel {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String description;
    private final NodeCanvas view;
    private final ActionDispatcher actionDispatcher = new ActionDispatcher();
    private ZoomPanel zoomPanel;
    private final ViewMouse mouse = new ViewMouse(this);

    public AudioDevice(String name, String description) {
        this.name = name;
        this.description = description;
        // The view is built for the window manager's instance, with automatic layout, under the
        // device's name.
        this.view = new NodeCanvas(WindowManager.getInstance(), LayoutMode.AUTOMATIC, name);
        // The view is given this device as its model, so each holds the other.
        view.setModel(this);
    }

    /** The render mode of the name, or the default one where no mode has the name. */
    public static RenderMode parseRenderMode(Object name) {
        try {
            // String.valueOf turns null into a text that names no mode, and the match is
            // case-sensitive, so both cases fall back to DEFAULT.
            return RenderMode.valueOf(String.valueOf(name));
        } catch (IllegalArgumentException e) {
            return RenderMode.DEFAULT;
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public NodeCanvas getView() {
        return view;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    /** The panel that zooms the device's view, which is made the first time it is asked for; null where it can't be made. */
    public ZoomPanel getZoomPanel() {
        // A failed build leaves the field null, so the next call tries again.
        if (zoomPanel == null) {
            try {
                zoomPanel = new ZoomPanel(WindowManager.getInstance(), view.getSelectedNode(), this);
                zoomPanel.setModel(this);
                // The same mouse also handles the zoom canvas's clicks and moves.
                zoomPanel.getCanvas().addMouseListener(mouse);
                zoomPanel.getCanvas().addMouseMotionListener(mouse);
            } catch (Exception e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return zoomPanel;
    }

    /** The mouse of the device's view, which hands the clicks and moves to the tool panels that pick a point. */
    ViewMouse getMouse() {
        return mouse;
    }

    /** Makes the pointer the tool: for the default tool, the view's pointer is the default one again. */
    public void setToolMode(ToolMode toolMode) {
        // The pointer is reset for every tool, whichever one is passed.
        view.setCursor(Cursor.getDefaultCursor());
    }

    /** Zooms the view, in percent across and down; the view shows the larger one. */
    public void setZoom(int horizontal, int vertical) {
        // With 150 across and 200 down, the zoom factor is 2.0.
        view.getViewSettings().setZoomFactor(Math.max(horizontal, vertical) / 100f);
        view.refreshView();
    }

    /** Shows the whole item again, where asked. */
    public void setFitToView(boolean fit) {
        if (fit) {
            // The controller is reset before the refresh, so the redraw shows the reset view.
            view.getController().reset();
            view.refreshView();
        }
    }

    /** Stops drawing the view, or draws it again with the settings now. */
    public void setMuted(boolean muted) {
        // While muted, the view ignores paint requests from the system; unmuting redraws at once.
        view.setIgnoreRepaint(muted);
        if (!muted) {
            view.refreshView();
        }
    }

    /** The step, in pixels, that the navigation moves the view by. */
    private static final int MOVE_STEP = 20;
    private static String[] flags;
    private ViewSide viewSide = ViewSide.FRONT;
    private ProjectionType projection = ProjectionType.PERSPECTIVE;
    private boolean cameraLocked;

    /** The switches that some loops consult; none are set. */
    public static String[] getFlags() {
        return flags;
    }

    /** Whether the picks in the devices' views log what they do. */
    public static boolean debugLogging;
    /** Whether the objects of the scenes log the appearances that they are given. */
    public static boolean ClBuffer;
    private SceneObject scene;

    /** The object that the device's scene is, which is made the first time it is asked for. */
    public SceneObject getScene() {
        if (scene == null) {
            scene = new SceneObject();
        }
        return scene;
    }

    /** How the device shows the scene: its view is a plan, seen from above. */
    public ViewMode getViewMode() {
        return ViewMode.TOP_VIEW;
    }

    /** The colour of the frame round the device's panels. */
    public Color getBorderColor() {
        return Color.GRAY;
    }

    /** Whether the camera stays where it is while the scene changes. */
    public boolean isCameraLocked() {
        return cameraLocked;
    }

    public void setCameraLocked(boolean locked) {
        cameraLocked = locked;
    }

    public ViewSide getViewSide() {
        return viewSide;
    }

    /** Looks at the scene from the side, as it was first shown. */
    public void setViewSide(ViewSide side) {
        viewSide = side;
        // Changing the side always refits the view.
        setFitToView(true);
    }

    public ProjectionType getProjection() {
        return projection;
    }

    public void setProjection(ProjectionType projection) {
        this.projection = projection;
        view.refreshView();
    }

    /** Moves the view a step across, or zooms it in or out a step for forward and back; a locked camera stays. */
    public void move(MoveDirection direction) {
        // A locked camera ignores every move, zoom steps included.
        if (cameraLocked) {
            return;
        }
        ViewSettings settings = view.getViewSettings();
        // The offset moves against the direction, 20 pixels a step: a dx of 1 lowers the x offset
        // by 20.
        settings.setOffset(settings.getOffsetX() - direction.dx * MOVE_STEP, settings.getOffsetY() - direction.dy * MOVE_STEP);
        if (direction.dz != 0) {
            // 1.25 and 0.8 are reciprocals, so one step in and one step out give back the same
            // zoom.
            settings.setZoomFactor(settings.getZoomFactor() * (direction.dz > 0 ? 1.25f : 0.8f));
        }
        view.refreshView();
    }

    /** The place of the scene that the pixel of the device's view shows, on the plane of the view. */
    public Vector32 pointAt(int x, int y) {
        ViewSettings settings = view.getViewSettings();
        double scale = settings.getZoomFactor();
        // Inverts pixel = place times zoom plus offset: with zoom 2 and offset (10, 0), pixel (30,
        // 5) maps to (10, 2.5, 0). z is always 0.
        return new Vector32((x - settings.getOffsetX()) / scale, (y - settings.getOffsetY()) / scale, 0);
    }

    /**
     * The click on the pixel of the device's view: at the place that the pixel shows, holding the pixel.
     * @param rule the rule of the pick
     * @param pickMode whether the view picks as its pick mode says
     * @param preview whether the click is only previewed
     * @param flags what the pick takes besides
     * @param direct whether the pixel is taken alone, not what lies about it
     */
    public ClickEvent pickClick(int x, int y, PickRule rule, boolean pickMode, boolean preview, int flags,
            boolean direct) {
        // The click's source holds the scene place, and its owner holds the pixel, as a pixel
        // selection.
        ClickEvent click = new ClickEvent(new ClickSource(pointAt(x, y)));
        click.setOwner(new ClickPoint(x, y), ClickKind.PIXEL_SELECT);
        return click;
    }
}
