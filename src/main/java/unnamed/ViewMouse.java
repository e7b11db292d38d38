/*
 * Turns the mouse events of one device's view into edits of a picked 3D shape. A press builds a
 * Constraint from the open project, reuses a PickCanvas per project, picks the selectable shape
 * under the pointer and stores both in fields. Drags, releases, moves and paint then work on that
 * stored pair, so they do nothing until a press has picked a shape. Registered tool panels that
 * have a session get every click and move as a point, whether or not a shape is held. The right
 * button opens a menu whose Copy and Paste share the copied field across presses.
 */
package unnamed;

import geom.Matrix2;
import geom.Point2;
import geom.Vector3;
import geom.Vector32;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.utils.picking.PickCanvas;
import org.jogamp.java3d.utils.picking.PickResult;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Point3d;

/**
 * The mouse of a device's view: a press picks the shape under the pointer and its handle there (the right button
 * opens the shape's menu), a drag changes the shape, a move tells how far the pointer is from it; while a tool panel
 * picks a point, the clicks and moves go to it.
 */
class ViewMouse extends MouseAdapter {

    /** How near the pointer, in pixels, a handle or an edge is picked. */
    private static final double TOLERANCE = 5;

    /**
     * Supplies the view scale, the zoom panel and the pointAt conversion that the handlers use.
     */
    private final AudioDevice device;
    /**
     * Panels get clicks and moves only while hasSession is true.
     */
    private final List<PanelBase> toolPanels = new ArrayList<>();
    /**
     * Set by each press that finds an open project, and read by the drag, release, move, paint and
     * menu code.
     */
    private Constraint view;
    /** The canvas that the view picks on, and the project that it was made for. */
    private PickCanvas canvas;
    /**
     * Compared by identity, so a different project object rebuilds the canvas.
     */
    private ModelContext canvasProject;
    /**
     * The shape picked by the last press that had a project; a press on no selectable shape sets
     * this to null.
     */
    private Node3 shape;
    /** The shape whose values the menu pastes, or null. */
    private Node3 copied;

    ViewMouse(AudioDevice device) {
        this.device = device;
    }

    /** The panel takes the clicks and moves of the view while it picks a point. */
    void addToolPanel(PanelBase panel) {
        toolPanels.add(panel);
    }

    /**
     * The view as the press takes it: the device, the canvas of the branch that the view edits, made anew for each
     * project opened, the model of the open project, and the transform of the item worked on while the views move or
     * turn the items dragged; null where no project is open.
     */
    private Constraint getView(MouseEvent event, ModelContext project) {
        // With no project open, no canvas is built and the field view keeps its last value.
        if (project == null) {
            return null;
        }
        // The canvas is rebuilt only when there is none yet or the project has changed, so presses
        // within one project share it.
        if (canvas == null || canvasProject != project) {
            Node branch = new Node();
            Canvas3D canvas3d = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
            // The branch is attached to a fresh universe over the new canvas so the PickCanvas has
            // a scene to pick in.
            new SimpleUniverse(canvas3d).addBranchGraph(branch);
            canvas = new PickCanvas(canvas3d, branch);
            canvasProject = project;
        }
        Attachment moved = Environment.getCurrentAttachment();
        view = new Constraint(device, canvas, project.getFolders(),
                Session3.current().mode == ViewMode2.DEFAULT || moved == null ? null : new PickTransform(moved));
        view.setActiveNode((Node) canvas.getBranchGroup());
        // The last argument is the inverse of the view scale: a scale of 2 gives 0.5.
        view.setScreen(event.getComponent().getWidth(), event.getComponent().getHeight(), 1 / device.getView().getScale());
        return view;
    }

    /** The image that the view shows, placed where its scan item is; null where the view shows no image. */
    private ImageItem getShownImage() {
        ScanItem shown = device.getZoomPanel().getSelectedNode();
        if (shown == null || !shown.isImage()) {
            return null;
        }
        // The translation column m03..m23 becomes the first point, and the three axis columns
        // follow in order.
        Matrix2 placed = shown.getTransform();
        return new ImageItem(shown.getPath(true), new Point3d[] { new Point3d(placed.m03, placed.m13, placed.m23),
                new Point3d(placed.m00, placed.m10, placed.m20), new Point3d(placed.m01, placed.m11, placed.m21),
                new Point3d(placed.m02, placed.m12, placed.m22) });
    }

    private static Pointer pointer(MouseEvent event) {
        // The last flag is true unless Alt is held.
        return new Pointer(event.getComponent().getWidth(), event.getComponent().getHeight(), !event.isAltDown());
    }

    @Override
    public void mousePressed(MouseEvent event) {
        ModelContext project = Environment.getModelContext();
        // With no project open, the press returns here, and shape and view stay as the last press
        // left them.
        Constraint view = getView(event, project);
        if (view == null) {
            return;
        }
        int x = event.getX();
        int y = event.getY();
        // the drags of the branch are followed by the image that the view shows, else by the open project's
        ImageItem image = getShownImage();
        view.getActiveNode().setDragListener(image != null ? image : new ImageItem(project.getPath(), null, true));
        PickHit hit = PickUtil.pick(x, y, view, null, false, true, false, 0, PickUtil.PICK_TOLERANCE, null, true);
        // A hit that is not a Node3, or not selectable, clears shape, so a press on empty space
        // drops the last pick.
        shape = PickUtil.findTarget(hit, view) instanceof Node3 node && node.isSelectable(App.current(), view) ? node : null;
        Vector32 point = hit.point;
        if (point == null && image != null) {
            // beside the shapes, the point taken is the corner of the image shown nearest the eye
            Vector3 back = new Vector3();
            // Only the first of the view vectors is kept, and it is negated before it is used as
            // the direction.
            view.getViewVectors(back, new Vector32(), new Vector3(), null);
            back.negate();
            point = PickUtil.computeBoundsIn(image, back, project, null);
        }
        // This passes null as well when nothing was hit and no image is shown.
        device.getView().setSelection(point);
        if (point != null) {
            // The point is copied into the geometry package's vector, the type paintScaled takes.
            geometry.Vector32 marked = new geometry.Vector32();
            marked.set(point);
            double scale = device.getView().getScale();
            // Pixel positions are divided by the view scale: x 300 at scale 1.5 gives 200.
            device.getZoomPanel().paintScaled(marked, project, (float) (x / scale), (float) (y / scale));
        }
        if (shape != null) {
            // Making the shape current lets the next press's getView build its PickTransform from
            // it.
            Environment.setCurrentAttachment(shape);
            // A shape with nothing in it gets its default content first, so selectAt has something
            // to select.
            if (shape.count() == 0) {
                shape.createDefault();
            }
            // Both calls take hit.point, the raw hit, and not the image corner used above.
            shape.selectAt(x, y, view, hit.point, TOLERANCE);
            shape.pick(App.current(), view, pointer(event), x, y, hit.point, true, null);
            // The menu opens only after the pick, so it acts on the shape just selected.
            if (SwingUtilities.isRightMouseButton(event)) {
                showMenu(event, shape);
            }
        }
    }

    /**
     * The menu of the shape picked: its properties, a new name, its copy and the pasting of the copy's values, the
     * colour of the shapes of its kind, its export, its placing on the image of the view, a mesh of it, and a group of it
     * in the folder of its file.
     */
    private void showMenu(MouseEvent event, Node3 shape) {
        JPopupMenu menu = new JPopupMenu();
        add(menu, Messages.get("Properties"), () -> {
            PropertyMap values = shape.buildProperties();
            values.putAll(shape.describe(1, Messages.get("Labels"), new ItemDetails(shape.getDescription())));
            // Circles describe themselves through Circle; every other shape goes through
            // QuadSurface, which may give null.
            PropertyMap entity = shape instanceof Circle ? Circle.toPropertyMap(shape) : QuadSurface.describeEntity(shape);
            if (entity != null) {
                values.putAll(entity);
            }
            // A null result adds no fields; otherwise each field is added under its enum name.
            Map<FieldName, Object> fields = RecordQueries.extractFields(shape, EnumSet.allOf(FieldName.class));
            if (fields != null) {
                fields.forEach((field, value) -> values.put(field.name(), value));
            }
            // The table starts with no rows and gets one row per entry of values.
            DefaultTableModel rows = new DefaultTableModel(new Object[] { Messages.get("Name"), Messages.get("Value") }, 0);
            values.forEach((key, value) -> rows.addRow(new Object[] { key, value }));
            JOptionPane.showMessageDialog(event.getComponent(), new JScrollPane(new JTable(rows)),
                    shape.evaluateText(shape.getLabelText()), JOptionPane.PLAIN_MESSAGE);
        });
        add(menu, Messages.get("Rename"), () -> {
            // Cancelling gives null and leaves the name as it is.
            String name = JOptionPane.showInputDialog(event.getComponent(), Messages.get("Name"), shape.getName());
            if (name != null) {
                // The typed name goes through resolveName before it is set.
                shape.setName(shape.resolveName(name), true);
            }
        });
        // Only a reference is kept, so Paste reads the source's properties as they are when Paste
        // is chosen.
        add(menu, Messages.get("Copy"), () -> copied = shape);
        // Paste is offered only when a different shape was copied.
        if (copied != null && copied != shape) {
            // The source is held now, so a later Copy doesn't change what this menu pastes.
            Node3 source = copied;
            add(menu, Messages.get("Paste"), () -> {
                ParamSource values = new ParamSource(pointer(event), source);
                values.putAll(source.buildProperties());
                shape.applyProperties(values, shape.getDocument().getMatrix(false));
            });
        }
        add(menu, Messages.get("Colour of its kind"), () -> {
            // The chooser is titled with the shape's style and opens on its current colour.
            Color color = JColorChooser.showDialog(event.getComponent(), shape.getStyle(), shape.getColor());
            if (color != null) {
                // The colour is stored per style, so every shape of that style changes, and the
                // refresh redraws the windows.
                AppearanceCache.putVector(AppearanceCache.colorToVector(color), shape.getStyle());
                WindowManager.getInstance().refresh();
            }
        });
        add(menu, Messages.get("Export"), () -> export(event, shape));
        // The drag listener is the one that the last press set: the shown image, or else the
        // project's ImageItem.
        add(menu, Messages.get("Place on image"), () -> shape.place(shape.getFrame(), shape.getWidth(), shape.getHeight(),
                view.getActiveNode().getDragListener()));
        // Mesh and Group build the group state with the same arguments.
        add(menu, Messages.get("Mesh"), () -> new MeshItem(shape.getDocument(),
                shape.buildGroupState(false, false, TOLERANCE, 0, 0, false, false), false)
                .attach(shape.getOwner(), shape.getName(), true, true, true, true));
        add(menu, Messages.get("Group"), () -> GroupSync.syncGroup(
                shape.buildGroupState(false, false, TOLERANCE, 0, 0, false, false), new GroupState(shape.getName()), null,
                shape.getOwner() == null ? null : shape.getOwner().getFileRecord(), shape.getName(), null));
        menu.show(event.getComponent(), event.getX(), event.getY());
    }

    private static void add(JPopupMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        // The ActionEvent is ignored; the item only runs its action.
        item.addActionListener(event -> action.run());
        menu.add(item);
    }

    /** Writes the shape to the file that the user chooses, as an OBJ file in the program's space. */
    private static void export(MouseEvent event, Node3 shape) {
        JFileChooser chooser = new JFileChooser();
        // Cancelling the chooser writes nothing.
        if (chooser.showSaveDialog(event.getComponent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // newBufferedWriter replaces an existing file, and try-with-resources closes the writer
        // even when the export throws.
        try (Writer out = Files.newBufferedWriter(chooser.getSelectedFile().toPath())) {
            shape.export(new Exporter(out), shape.getDocument().getMatrix(false));
        } catch (IOException e) {
            // A failed write is only logged, and the user sees no dialog.
            Log.logger.error(Log.describe(e));
        }
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        // A drag changes nothing unless a press has picked a shape and built a view.
        if (shape != null && view != null) {
            // The first flag is true while dragging; the release sends false here and true for the
            // flag after the point.
            shape.handleDrag(true, view, pointer(event), event.getX(), event.getY(),
                    device.pointAt(event.getX(), event.getY()), false, event.isShiftDown());
            // The repaint lets paint draw the shape as the drag has left it.
            event.getComponent().repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (shape != null && view != null) {
            // The release ends the drag, but shape and view are kept, so later moves and paints
            // still use them.
            shape.handleDrag(false, view, pointer(event), event.getX(), event.getY(),
                    device.pointAt(event.getX(), event.getY()), true, event.isShiftDown());
            event.getComponent().repaint();
        }
    }

    /** A click goes to the tool panel that picks a point; a double click applies the item of the view to its level. */
    @Override
    public void mouseClicked(MouseEvent event) {
        // The point is worked out once and given to every panel that has a session.
        Vector32 point = device.pointAt(event.getX(), event.getY());
        for (PanelBase panel : toolPanels) {
            if (panel.hasSession()) {
                panel.handleClick(point);
            }
        }
        // Swing sends a click count of 1 before 2, so the panels have already had the first click
        // of a double click.
        if (event.getClickCount() == 2) {
            device.getZoomPanel().applyComponent(device.getZoomPanel().getSelectedNode());
        }
    }

    /** The tool panel that picks a point follows the pointer; over the shape picked the view tells how far it is. */
    @Override
    public void mouseMoved(MouseEvent event) {
        Vector32 point = device.pointAt(event.getX(), event.getY());
        for (PanelBase panel : toolPanels) {
            if (panel.hasSession()) {
                // the node under the pointer, in millimetres as the nodes keep them
                panel.handleMove(new DepthNode((int) (point.x * 1000), (int) (point.y * 1000), (int) (point.z * 1000), 0, 0,
                        0));
            }
        }
        if (shape != null && view != null) {
            // The ray runs from the pointer through a view of this component's size, and is turned
            // into the space of the shape's document.
            ProjectedRay ray = new ProjectedRay(view, new Point2(event.getX(), event.getY()),
                    new Point2(event.getComponent().getWidth(), event.getComponent().getHeight()), null)
                    .transformed(shape.getDocument());
            PickResult[] results = PickUtil.pickTimed(event.getX(), event.getY(), view.getCanvas());
            // The pointer counts as over the shape when the ray hits it, or, failing that, when
            // the first pick result is the shape.
            boolean over = shape.hitTest(ray.endPoint, ray.endVector) != null
                    || results != null && results.length > 0 && PickUtil.hitsObject(results[0], shape);
            event.getComponent().setCursor(Cursor.getPredefinedCursor(over ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
            // The tooltip goes on the zoom panel's canvas, not on the component that sent the
            // event, and shows the shape's measure to the point.
            device.getZoomPanel().getCanvas().setToolTipText(Double.toString(shape.measure(point, 0)));
        }
    }

    /** Draws the shape picked over the view, in the mode of the views, where it is drawn in that mode. */
    void paint(Graphics2D g) {
        ViewMode2 mode = App.current().viewMode;
        // Nothing is drawn before a press has picked a shape, or when the shape doesn't support
        // the current mode.
        if (shape != null && view != null && shape.supportsMode(mode, 0)) {
            // The mode's ordinal is passed, so the order of the ViewMode2 constants matters here.
            shape.drawForMode(view, g, mode.ordinal(), -1);
        }
    }
}
