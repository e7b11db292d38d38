/*
 * Models a four-cornered surface node. It keeps editable vertices in points and a reference
 * rectangle in cornerPoints, built by configure from frame, diameter and height; refresh then
 * derives a local frame, offset copies of the vertices and a pick radius from the vertices.
 * updateImport parses twelve numbers from an override into four raw corners, two edge lengths and
 * an import frame, and checkValidity compares those lengths with the node's own size. Drags go
 * from handleDrag to applyEdit, which replaces points and then recomputes dimensions, bounds and
 * derived state; place and createDefault snap the vertices to a frame's rectangle, using the
 * rotation nearest cornerPoints. restore and readFrom load thickness and labelVisible and then
 * rerun configure, refresh and updateImport in that order, because the rectangle, frame and import
 * data all depend on the loaded state.
 */
package unnamed;

import geom.Vec3;
import geom.Matrix2;
import geom.Point2;
import geom.Point3;
import geom.Vector3;
import geom.Vector32;

import annotations.Localized;
import annotations.NonNull;

import grid.GridStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.imageio.ImageIO;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Quadrilateral surface defined by four corner vertices, with an offset copy of the
 * corners and a local frame.
 */
public class QuadSurface extends Node3 {

    /**
     * Type id handed out by getTypeId.
     */
    public final static int CLASS_ID = 3501;

    /**
     * Persisted by write and read back in the same position by readFrom; restore resets it to true
     * before scanning the saved lines, so a save without its key leaves the label visible.
     */
    private boolean labelVisible = true;
    /**
     * Multiplier on getOffsetStep in refresh that sets how far shiftedPoints sit from the
     * vertices; also passed to buildSurfaceGroup and addAxes. place and createDefault reset it to
     * 1.
     */
    private int thickness = 1;
    /**
     * Rebuilt by refresh: each of the first four vertices moved against the surface normal by
     * getOffsetStep() times thickness. Cleared first, so it stays empty when there are fewer than
     * four vertices.
     */
    private List<Point3> shiftedPoints = new ArrayList<>();
    /**
     * Plain copies of the first four vertices, rebuilt together with shiftedPoints in refresh.
     */
    private List<Point3> originalPoints = new ArrayList<>();
    /**
     * refresh sets pickRadius to this fraction of the largest extent of the vertices; an extent of
     * 2.0 gives a radius of 0.3.
     */
    private static final float SCALE_FACTOR = 0.15f;


    /**
     * Reference rectangle from frame.getCorners(0, 0, 0, diameter, height), set by configure only
     * when frame exists; place, createDefault and the guide drawing read it, so configure must
     * have run with a frame before them.
     */
    private List<Point3> cornerPoints = null;

    /**
     * Plane through the first three reference corners; distanceTo, pickDistance and intersects
     * fall back to it while the node is not closed.
     */
    private Plane plane;
    /**
     * Built from the reference corners with their y set to 0.
     */
    private Plane boundary;

    //---------------------------------------
    // non-persistent
    //---------------------------------------
    /**
     * optional name
     */
    private String name = null;
    /**
     * Set by refresh from the first two edge directions, with its origin at the midpoint of
     * vertices 0 and 2; null until refresh succeeds or when there are fewer than four vertices.
     * frameAt returns it for every index.
     */
    private Frame2 localFrame = null;
    /**
     * Distance between raw import corners 0 and 1; reset to 0 by updateImport before parsing, so
     * it stays 0 without an import.
     */
    private double edgeLengthA = 0;
    /**
     * Distance between raw import corners 1 and 2, handled like edgeLengthA.
     */
    private double edgeLengthB = 0;

    /**
     * raw import points
     */
    private List<Vector32> rawCorners = null;

    /**
     * import frame
     */
    private Frame2 surfaceFrame = null;

    /**
     * Text table filled once by the static initializer; every key, label and message in this class
     * is taken from it by index.
     */
    private static final String[] strings;

    // decodes the packed string table
    static {
        // Reads length-prefixed segments from each packed block and turns each segment into one
        // interned entry of a 172-slot table.
        String[] decoded = new String[172];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0012';
        // Starting at -1 lets the increment at the loop top step past each segment's length char;
        // the first pass starts at 0 with the preset length.
        int offset = -1;
        // The key is fixed for a block; the second block uses a different key.
        int key = 31;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by character position, so position 7
                // reuses the mask of position 0.
                switch (index % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // Each character is XOR-ed with the block key combined with the position mask.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are stored in segment order, which is the order the fixed indices in the
            // rest of the class rely on.
            decoded[count++] = new String(chars).intern();
            // Moves past the segment; if text remains, the char found there gives the length of
            // the next segment.
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            // Stops only after the second block has been consumed.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own key and restarts the offset at -1.
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0012';
            offset = -1;
            key = 43;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Returns the field itself, so callers such as buildGridProperties see the same list configure
     * built, or null before configure.
     */
    public List<Point3> getCornerPoints() {
        return cornerPoints;
    }

    /**
     * The index is ignored; every index yields localFrame, which may be null.
     */
    @Override
    public Frame2 frameAt(int dummy) {
        return localFrame;
    }

    public QuadSurface() {
    }

    public QuadSurface(WindowManager wm, ExternalResource sheet) {
        super(wm, sheet);
    }

    @Override
    public void attach(WindowManager wp, ExternalResource externalResource) {
        super.attach(wp, externalResource);

    }

    /**
     * Does nothing beyond the superclass when properties is null. Otherwise it takes the name from
     * properties and rebuilds the reference rectangle, plane and boundary from frame.
     */
    @Override
    public void configure(ItemDetails details) {
        super.configure(details);
        if (properties == null) return;
        String n = (String) properties.get(strings[156]);
        // Calls setName only when getName is empty, so an existing name from names wins; the name
        // field is still overwritten below.
        if (getName() == null || getName().isEmpty()) {
            this.setName(n, false);
        }
        this.name = n;



        // Without a frame the previous cornerPoints, plane and boundary are kept; with one,
        // getCorners must return at least three points for the plane.
        if (frame!=null){
            cornerPoints = frame.getCorners(0, 0, 0, diameter, height);

                Point3 p1 = cornerPoints.get(0);
                Point3 p2 = cornerPoints.get(1);
                Point3 p3 = cornerPoints.get(2);

                // Plane through corners 0, 1 and 2; a fourth corner off that plane is not taken
                // into account.
                this.plane = new ThreePointPlane(p1.x, p1.y, p1.z, p2.x, p2.y,
                        p2.z, p3.x, p3.y, p3.z);

                // Projects each corner onto the y = 0 plane, e.g. (1, 2, 3) becomes (1, 0, 3).
                List<Point3> bPoints = new ArrayList<Point3>();
                for (Point3 p: cornerPoints){
                    bPoints.add(new Point3(p.x, 0, p.z));
                }
                this.boundary = new Boundary(bPoints, false);


        }



    }

    /**
     * Resets all import-derived state first, so a node without an import ends with zero edge
     * lengths and no raw corners or import frame.
     */
    @Override
    public void updateImport() {
        super.updateImport();
        this.edgeLengthA = 0;
        this.edgeLengthB = 0;
        this.rawCorners = null;
        this.surfaceFrame = null;

        if (!hasImport()) return;
        // The override text is split on single spaces into at least twelve numbers read as x, y, z
        // triples; doubled spaces give empty tokens and parseDouble then throws, and fewer than
        // twelve tokens throws on the index.
        String s = (String) overrides.get(strings[32]);
        this.rawCorners = new ArrayList<Vector32>();
        s = s.trim();
        String[] coord = s.split(" ");
        int i = 0;
        // Each triple (a, b, c) is stored as (-a, c, b): the first value is negated and the second
        // and third swap, e.g. "1 2 3" becomes (-1, 3, 2).
        rawCorners.add(new Vector32(-Double.parseDouble(coord[i].trim()),
                Double.parseDouble(coord[i + 2].trim()), Double.parseDouble(coord[i + 1].trim())));
        i += 3;
        rawCorners.add(new Vector32(-Double.parseDouble(coord[i].trim()),
                Double.parseDouble(coord[i + 2].trim()), Double.parseDouble(coord[i + 1].trim())));
        i += 3;
        rawCorners.add(new Vector32(-Double.parseDouble(coord[i].trim()),
                Double.parseDouble(coord[i + 2].trim()), Double.parseDouble(coord[i + 1].trim())));
        i += 3;
        rawCorners.add(new Vector32(-Double.parseDouble(coord[i].trim()),
                Double.parseDouble(coord[i + 2].trim()), Double.parseDouble(coord[i + 1].trim())));
        i += 3;
        // Edge lengths along 0-1 and 1-2; checkValidity compares them with diameter and height.
        this.edgeLengthA = AngleUtils.distance(rawCorners.get(0), rawCorners.get(1));
        this.edgeLengthB = AngleUtils.distance(rawCorners.get(1), rawCorners.get(2));

        this.surfaceFrame = new Frame2();
        // Import frame x axis: unit direction from raw corner 0 to corner 1.
        Vector3 v3 = new Vector3( //
                (rawCorners.get(1).x - rawCorners.get(0).x), //
                (rawCorners.get(1).y - rawCorners.get(0).y), //
                (rawCorners.get(1).z - rawCorners.get(0).z));
        v3.normalize();
        // Unit direction of the second edge, from corner 1 to corner 2.
        Vector3 v3b = new Vector3( //
                (rawCorners.get(2).x - rawCorners.get(1).x), //
                (rawCorners.get(2).y - rawCorners.get(1).y), //
                (rawCorners.get(2).z - rawCorners.get(1).z));
        v3b.normalize();
        // cross(cross(x, e), x) keeps the part of the second edge perpendicular to x within the
        // surface plane. For x = (1, 0, 0) and e = (1, 1, 0)/√2 it gives (0, 1/√2, 0); it is not
        // renormalized here.
        Vector3 v3c = AngleUtils.cross(AngleUtils.cross(v3, v3b), v3);

        this.surfaceFrame.setAxes(v3, v3c, false, false);

        // Origin at the midpoint of the diagonal from corner 0 to corner 2, the centre of a
        // parallelogram.
        this.surfaceFrame.setOrigin((Tuple3d) AngleUtils.midpoint(new Vector32(rawCorners.get(0)),//
                new Vector32(rawCorners.get(2))));


    }

    @Override
    public PropertyMap buildProperties() {
        PropertyMap bag = new PropertyMap();
        putGeometry(bag, -1, getLabelText(), this.frame, diameter, height, localFrame, getDocument());

        if (this.localFrame != null) {
            this.localFrame.getXAxis();
            this.localFrame.getYAxis();

            // World vectors spanning the surface: diameter along local x and height along local y.
            Vector3 xv = localFrame.toWorldVector(diameter, 0, 0);
            Vector3 yv = localFrame.toWorldVector(0, height, 0);

            // Each spanning vector is measured by frame.projectedLength and stored under its own
            // key.
            double contributionA = this.frame.projectedLength(xv.x, xv.y, xv.z);
            double contributionB = this.frame.projectedLength(yv.x, yv.y, yv.z);

            bag.put(QueryBuilder.buildKey(strings[141], -1, -1, false, false, false, false, false), contributionA);
            bag.put(QueryBuilder.buildKey(strings[49], -1, -1, false, false, false, false, false), contributionB);
        }


        // Only when this node's label text equals strings[122] and its partner from CacheUtil is a
        // QuadSurface with label strings[50] are the two frames and sizes compared.
        if (strings[122].equals(this.getLabelText())) {
            Node3 n3 = CacheUtil.partnerOf(this);
            if (n3 != null && n3 instanceof QuadSurface && strings[50].equals(n3.getLabelText())) {
                QuadSurface quadSurface = (QuadSurface) n3;
                // The partner's frameAt(1) is its localFrame, because frameAt ignores its index.
                PropertyMap referenceBag = AlignmentReport.build(this.frame, quadSurface.getFrame(),
                        this.localFrame, quadSurface.frameAt(1),
                        this.diameter, this.height, quadSurface.getWidth(), quadSurface.getHeight(),
                        getDocument());
                // A null report leaves the bag as built above.
                if (referenceBag != null) bag.putAll(referenceBag);
            }
        }
        return bag;
    }

    @Override
    public int checkValidity() {
        if (!this.hasImport()) {
            if (this.getImportState() == 0) return 1;
            return -1;
        }

        // diameter and height are checked against edgeLengthA and edgeLengthB, the 0-1 and 1-2
        // edges of the import.
        if (!SizeChecker.fits(
                this.diameter, this.height, edgeLengthA, edgeLengthB,
                Project2.sizeTolerance, null)) return 0;
        return 1;
    }

    @Override
    public void place(Frame2 frame2, double w, double d, ImageItem callback) {
        if (cornerPoints.size() != 4) {
            return;
        }

        final double W = getWidth();
        final double D = getHeight();

        List<Point3> temp = frame2.getCorners(0, 0, 0, W, D);

        final int rotation;
        // A square may take any of four cyclic shifts; other rectangles only shifts 0 and 2, since
        // shifts 1 and 3 would swap width and height.
        if (W == D) {
            //squares can rotate
            int bestRotation = 0;
            double[] dist = new double[4];
            // Score for each shift is the mean squared distance between temp[(i + r) % 4] and
            // cornerPoints[i].
            for (int r = 0; r < 4; r++) {
                dist[r] = 0;
                for (int i = 0; i < 4; i++) {
                    double d1 = AngleUtils.distance(temp.get((i + r) % 4), cornerPoints.get(i));
                    dist[r] += d1 * d1;
                }
                dist[r] /= 4;
            }
            int bestIndex = 0;
            double distance = dist[0];
            // Strict comparison keeps the lowest shift on ties; scores [4, 1, 1, 3] pick shift 1.
            for (int r = 1; r < 4; r++) {
                if (dist[r] < distance) {
                    bestIndex = r;
                    distance = dist[r];
                }
            }
            rotation = bestIndex;
        } else {
            int bestRotation = 0;
            double[] dist = new double[2];
            // Candidate r tests shift 2r, i.e. 0 or 2.
            for (int r = 0; r < 2; r++) {
                dist[r] = 0;
                for (int i = 0; i < 4; i++) {
                    double d1 = AngleUtils.distance(temp.get((i + 2 * r) % 4), cornerPoints.get(i));
                    dist[r] += d1 * d1;
                }
                dist[r] /= 4;
            }

            int bestIndex = 0;
            double distance = dist[0];
            for (int r = 1; r < 2; r++) {
                if (dist[r] < distance) {
                    bestIndex = r;
                    distance = dist[r];
                }
            }
            // Scores [2.0, 0.5] pick index 1, giving rotation 2.
            rotation = 2 * bestIndex;
        }

        points = new ArrayList<>();
        // points[r] = temp[(r + rotation) % 4]; with rotation 2 the order becomes temp 2, 3, 0, 1.
        for (int r = 0; r < 4; r++) {
            points.add(temp.get((r + rotation) % 4));
        }
        thickness = 1;
        // refresh rebuilds the local frame and offsets from the new vertices; dragStep is then
        // aligned with lastDragStep, the pair handleDrag compares.
        refresh();
        dragStep = lastDragStep;
        closed = true;
        markDirty();
    }

    @Override
    public boolean isSelectable(App s, Constraint dragging) {
        if (isLocked()) return false;
        return true;
    }

    @Override
    public boolean handleDrag(boolean isDragging, Constraint editing, Pointer cp, int x, int y, Vector32 cursor, boolean isFinal, boolean keepSelection) {
        if (isDragging) {
            dragStep++;
        }

        Node n = null;
        if (editing != null) {
            n = editing.getActiveNode();
        }

        ImageItem dragListener = null;
        if (n != null) {
            dragListener = n.getDragListener();
        }

        App s = App.current();
        boolean draggable = isSelectable(s, editing);
        ViewMode2 viewMode = ViewMode2.DEFAULT;
        if (s != null) viewMode = s.viewMode;


        if (s == null || s.isIdle() || viewMode == ViewMode2.DEFAULT) {
            // A selectable node returns true on non-final calls without editing; a node that is
            // not selectable falls through and is edited even mid-drag.
            if (!isFinal && draggable) {
                return draggable;
            }
            Date date = new Date();
            setModified(date);
            // Handle priority is vertex, then edge, then scale, then the whole body.
            if (getSelection().getVertexHandle() != -1) {
                String param = strings[37];
                applyEdit(param, s, editing, cp, x, y, cursor, dragListener);
            } else
                if (getSelection().getEdgeHandle() != -1) {
                    String param = strings[29];
                    applyEdit(param, s, editing, cp, x, y, cursor, dragListener);
                } else
                    if (getSelection().getScaleHandle() != -1) {
                        String param = strings[149];
                        applyEdit(param, s, editing, cp, x, y, cursor, dragListener);
                    } else {
                        // Whole-body edits use a separate command for linked nodes; the selection
                        // is updated before either command runs.
                        boolean special = isLinked();

                        this.updateSelection(keepSelection);
                        if (special) {
                            String param = strings[51];
                            applyEdit(param, s, editing, cp, x, y, cursor, dragListener);
                        } else {
                            String commandName = strings[138];
                            applyEdit(commandName, s, editing, cp, x, y, cursor, dragListener);
                        }
                        // The derived state is rebuilt here only when dragStep has caught up with
                        // lastDragStep.
                        if (dragStep == lastDragStep) {
                            refresh();
                            markDirty();
                        }
                    }
            this.notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
            return draggable;
        }

        // Other view modes make no edit and send no change notice.
        switch (viewMode) {
            case TRANSLATE: {
                applyEdit(strings[3], s, editing, cp, x, y, cursor, dragListener);
                this.notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
                break;
            }
            case ROTATE: {
                applyEdit(strings[7], s, editing, cp, x, y, cursor, dragListener);
                this.notifyChange(ChangeType.STRUCTURE_MODIFIED, true);
                break;
            }
            default: {
                break;
            }
        }
        return draggable;
    }

    protected void applyEdit(String commandName, App s, Constraint c, Pointer cp, int x, int y,
                             Vector32 cursor, ImageItem dragListener) {
        if (c == null) return;
        Settings2 ddi = new Settings2(c);
        final int mode = ddi.mode;
        Frame2 localFrame1 = this.localFrame;
        // Sketch mode measures the drag in the sketch frame instead of localFrame.
        if (ddi.isSketchMode()) {
            localFrame1 = ddi.sketchFrame(this);
        }
        final ProjectedRay ray = new ProjectedRay(c, //
                new Point2(x, y), new Point2(cp.screenWidth, cp.screenHeight),
                getDocument());
        // The drag offset is the difference of the two ray segments in the frame's local x and y,
        // mapped back to world with z dropped: local points (1, 2, 5) and (4, 6, 9) give the world
        // vector of (3, 4, 0).
        final Vector32 frontA = ray.getSecondSegment();
        final Vector32 frontB = ray.getFirstSegment();
        List<Point3> vertices = this.points;
        if (commandName.equals(strings[61])) {
            boolean isEdited = false;
            PropertyMap props = null;
            if (s != null) props = s.getPickState();
            // s is null or has no pick state: returns early, so nothing is logged either.
            if (props == null) return;
            final Vector32 v1 = localFrame1.toLocal(frontA);
            final Vector32 v2 = localFrame1.toLocal(frontB);
            final Vector3 v3 = localFrame1.toWorldVector(v2.x - v1.x, v2.y - v1.y, 0);
            String strCS = strings[128];
            // Vertices are taken from the pick state when present; otherwise a fresh copy of the
            // current vertices is the base the offset is applied to.
            ArrayList<Point3> cs1 = (ArrayList<Point3>) props.get(strCS);
            if (cs1 == null) {
                cs1 = new ArrayList<>();
                props.put(strings[166], cs1);
                for (Point3 B : this.points) {
                    cs1.add(new Point3(B));
                }
            }

            // Labelled block so each branch can leave with break edit once it has tried its edit:
            // mode 2 translates, shift moves an edge, anything else translates.
            edit:
            {
                switch (mode) {
                    case 2: {
                        List<Point3> newList = Polylines.translate(cs1, v3);
                        if (newList != null) {
                            this.points = newList;
                            isEdited = true;
                        }
                        break edit;
                    }
                    default: {
                        break;
                    }
                }

                // s is non-null here, because a null s leaves props null and returns above.
                if (s.keyState != null && s.keyState.shift) {
                    int gfIndex = getSelectedIndex();
                    // No selected index means no edge move and no fallback translation.
                    if (gfIndex == -1) break edit;
                    // Moves the selected index and the one two steps on, e.g. index 3 pairs with
                    // index 1.
                    List<Point3> newList = Polylines.moveEdge(cs1, gfIndex, (gfIndex + 2) % 4, v3);
                    // A null result from Polylines leaves the vertices unchanged.
                    if (newList == null) break edit;
                    this.points = newList;
                    isEdited = true;
                    break edit;
                }

                List<Point3> newList = Polylines.translate(cs1, v3);
                if (newList != null) {
                    this.points = newList;
                    isEdited = true;
                }
            }

            // Dimensions, bounds and derived state are recomputed only when a new vertex list was
            // installed.
            if (isEdited) {
                updateDimensions();
                updateBounds();
                refresh();

            }
        }

        Document2.logEdit(this, commandName, c, cp.screenWidth, cp.screenHeight, x, y);
    }


    /**
     * rebuilds the offset corners, the local frame and the marker size from the vertices
     */
    @Override
    public void refresh() {
        // Clears the derived lists and the frame before any check, so an early return leaves them
        // empty and null.
        super.refresh();
        this.shiftedPoints.clear();
        this.originalPoints.clear();
        this.localFrame = null;

        double expand = getOffsetStep();

        if (this.points == null) return;
        // Needs at least four vertices; only vertices 0 to 3 feed the offsets and frame, while
        // every vertex feeds the extent below.
        if (this.points.size() <= 3) return;
        List<Point3> dirInPlane = new ArrayList<>();
        dirInPlane.add(vertexAt(0));
        dirInPlane.add(vertexAt(1));
        dirInPlane.add(vertexAt(2));
        // Surface normal from the first three vertices, flipped when it points against the frame's
        // z axis.
        Vector3 normalVector = Polylines.normal(dirInPlane);
        Vec3 normal = (normalVector == null ? null : new Vec3(normalVector));
        if (AngleUtils.dot(normal, frame.getZAxis()) < 0) (normal).negate();

        Vec3 a = AngleUtils.direction(vertexAt(0), vertexAt(1));
        Vec3 b = AngleUtils.direction(vertexAt(1), vertexAt(2));
        // Distance of the shifted corners from the vertices, e.g. an offset step of 0.01 with
        // thickness 3 gives 0.03.
        double offset = expand * this.thickness;
        for (int i = 0; i < 4; i++) {
            this.shiftedPoints.add(
                    new Point3((float) (vertexAt(i).x - offset * normal.x),
                            (float) (vertexAt(i).y - offset * normal.y),
                            (float) (vertexAt(i).z - offset * normal.z)));
        }

        for (int i = 0; i < 4; i++) {
            this.originalPoints.add(
                    new Point3(vertexAt(i).x,
                            vertexAt(i).y,
                            vertexAt(i).z));
        }

        //create a basic frame
        this.localFrame = null;
        // The frame is built only when both edge directions exist; otherwise it stays null and the
        // extent is taken in world coordinates.
        if (a != null && b != null) {

            final Vec3 F = this.frame.getXAxis();
            final Vec3 H = this.frame.getYAxis();

            // Both axes flip together when either points against the frame's x or y; (-a)×(-b)
            // equals a×b, so the normal is kept.
            if (AngleUtils.dot(a, F) < 0 || AngleUtils.dot(b, H) < 0) {
                a.negate();
                b.negate();
            }

            this.localFrame = new Frame2();
            this.localFrame.setAxes(a, b, false, false);
            // Origin at the midpoint of diagonal 0-2, which getCorner treats as the centre of the
            // rectangle.
            this.localFrame.setOrigin((Tuple3f) AngleUtils.midpoint(vertexAt(0), vertexAt(2)));
        }

        double minX = Double.POSITIVE_INFINITY,
                minY = Double.POSITIVE_INFINITY,
                minZ = Double.POSITIVE_INFINITY,
                maxX = Double.NEGATIVE_INFINITY,
                maxY = Double.NEGATIVE_INFINITY,
                maxZ = Double.NEGATIVE_INFINITY;
        for (Point3 point3 : this.points) {
            Point3 p2 = localFrame != null ? localFrame.localPoint(point3) : point3;
            if (p2.x < minX) minX = p2.x;
            if (p2.y < minY) minY = p2.y;
            if (p2.z < minZ) minZ = p2.z;

            if (p2.x > maxX) maxX = p2.x;
            if (p2.y > maxY) maxY = p2.y;
            if (p2.z > maxZ) maxZ = p2.z;
        }

        // Largest side of the axis-aligned box, e.g. local extents 2 by 1 by 0 give 2, so
        // pickRadius becomes 0.3.
        double bigLength = Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));
        pickRadius = SCALE_FACTOR * (float) bigLength;
        updateBounds();

    }


    @Override
    public void addToScene(BranchGroup bg, Constraint c, Render cp) {
        buildGroup(bg, c, Project2.showGuides, true, true, true, false, false, true);
        addLabels(bg, c);

    }

    private boolean buildGroup(BranchGroup bg, Constraint c,
                               boolean boundsVisible, boolean fill, boolean offset, boolean invertNormal,
                               boolean ignoreStyle, boolean ignoreComment, boolean dynamic) {
        if (c == null && !ignoreComment) return false;
        boolean wireframe = (ignoreStyle ? false : isOverlayTop());
        boolean twoSided = (ignoreStyle ? false : isOverlayFilled());

        String comment = (ignoreComment ? "" : mappingKey(c.getViewKey()));

        // The same diameter, height and depth are passed as both size triples.
        return buildSurfaceGroup(bg, this.frame, //
                this.localFrame, this.diameter, this.height, this.depth,//
                this.diameter, this.height, this.depth,//
                c, boundsVisible, fill, offset, invertNormal, //
                getStyle(), comment, dynamic, //
                wireframe, twoSided, getSideIndex(true),//
                getColorIndex(), getSelectedIndex(), this.getLabelText(),//
                thickness);
    }

    @Override
    public void buildEditScene(BranchGroup bg, Constraint c, int mode, int freeDim) {
        super.buildEditScene(bg, c, mode, freeDim);
        if (c == null) return;
        String style = strings[71];
        // Side index 1 selects a different outline style.
        if (getSideIndex(true) == 1) {
            style = strings[96];
        }

        boolean wireframe = isOverlayTop();
        boolean filled = isOverlayFilled();
        String comment = mappingKey(c.getViewKey());
        Outlines.add(bg, this.points, //
                getColorIndex(), style,//
                true, false, 0.f, //
                false, c, wireframe, filled, comment);
        if (cornerPoints != null && Project2.showGuides) {
            String style2 = strings[163];
            boolean highlightCorners = false;
            // In wireframe or filled overlays the rectangle uses another style and its corners are
            // highlighted.
            if (wireframe || filled) {
                style2 = strings[28];
                highlightCorners = true;
            }
            Outlines.add(bg, this.cornerPoints, getColorIndex(), style2,//
                    true, false, 0.f, //
                    highlightCorners, c, wireframe, filled, comment);
            // Axis length is 0.3 of the shorter side, e.g. 2 by 1 gives 0.3.
            double size = 0.3 * Math.min(getWidth(), getHeight());
            this.addAxes(bg, c, this.frame, size, this.thickness, strings[131],//
                    getColorIndex(), wireframe, filled, mappingKey(c.getViewKey()));

        }
        addLabels(bg, c);
    }

    /**
     * Corners of a diameter by height rectangle centred on the local origin, in order (-,-),
     * (+,-), (+,+), (-,+) in local x and y; with diameter 2 and height 1 corner 1 is local (1,
     * -0.5, 0). Returns null without a frame or for an index outside 0 to 3.
     */
    private Vector32 getCorner(int c) {
        if (this.localFrame == null) {
            return null;
        }
        if (c == 0)
            return this.localFrame.toWorld(-0.5 * diameter, -0.5 * height, 0);
        if (c == 1)
            return this.localFrame.toWorld(0.5 * diameter, -0.5 * height, 0);
        if (c == 2)
            return this.localFrame.toWorld(0.5 * diameter, 0.5 * height, 0);
        if (c == 3)
            return this.localFrame.toWorld(-0.5 * diameter, 0.5 * height, 0);

        return null;
    }

    @Override
    public void paint(Constraint c, Graphics2D g) {
        Environment en = Environment.getInstance();
        Color defaultColor = Constraint.colorFor(ItemState.SELECTED_VERTEX, "", this.getColorIndex(),
                null, c);
        final App s = App.current();

        List<Vector32> points = toVectors(this.points);
        if (!CollectionUtil.isEmpty(points) && frame != null) {

            Settings2 ddi = new Settings2(c);
            final int mode = ddi.mode;
            final int contextType = ddi.contextType;
            final int selType = ddi.selectionType;

            if (ddi.isSketchMode()) {
                // The selected vertex gets radius 12 with the faint composite; every other vertex
                // gets 6 with the semi-transparent one.
                for (int i = 0; i < points.size(); i++) {
                    int r = 6;
                    if (i == this.getSelectedIndex()) r = 12;
                    if (i == this.getSelectedIndex()) {
                        ShapeRenderer.drawPoint(points.get(i), r, c, g,//
                                getColorIndex(), defaultColor, true, true,//
                                AppearanceCache.faintComposite);
                    } else {
                        ShapeRenderer.drawPoint(points.get(i), r, c, g,//
                                getColorIndex(), defaultColor, true, true,//
                                AppearanceCache.semiTransparentComposite);
                    }
                }
                switch (mode) {
                    case 1: {
                        if (!s.hideGuides) {
                            // Nodes labelled strings[50] get a single line from vertex 0 to vertex
                            // 1 instead of the full outline.
                            if (strings[50].equals(this.getLabelText())) {
                                ShapeRenderer.drawLine(points.get(0),
                                        points.get(1), 0.01,
                                        Color.white, c, g);
                            } else {
                                // The closing edge back to vertex 0 is drawn only with exactly
                                // four vertices; three vertices give edges 0-1 and 1-2 only.
                                for (int i = 0; i < points.size(); i++) {
                                    //connect
                                    if (i < points.size() - 1 || points.size() == 4) {
                                        ShapeRenderer.drawLine(points.get(i),
                                                points.get((i + 1) % this.points.size()), 0.01,
                                                Color.white, c, g);
                                    }
                                }
                            }

                            if (getSelectedEdge() != -1) {
                                ShapeRenderer.drawHighlight(getEdgePoint(getSelectedEdge()), null,//
                                        en.getHighlightWidth(), //
                                        getStateColor(ItemState.SELECTED),//
                                        c, g);
                            }
                            if (frame != null && Project2.showGuides) {
                                for (int i = 0; i < this.points.size(); i++) {
                                    // For strings[50] labels only corners 0 and 1 get guides.
                                    if (!strings[50].equals(this.getLabelText()) || i == 0 || i == 1) {
                                        Vector32 r1 = this.getCorner(i);
                                        Point3 r2 = this.cornerPoints.get(i);
                                        // Each getCorner point is dropped onto the frame's z = 0
                                        // plane and joined to the matching reference corner.
                                        Vector32 r1_pl = this.frame.toLocal(r1);
                                        r1_pl = this.frame.toWorld(r1_pl.x, r1_pl.y, 0);
                                        this.drawGuide(new Point3(r1_pl), r2, frame, c, g, //
                                                Color.cyan);
                                    }
                                }
                                if (this.cornerPoints != null && closed) {
                                    if (this.points.size() > 2 && !strings[50].equals(this.getLabelText())) {
                                        // Joins the diagonal centre of the vertices, dropped onto
                                        // the frame plane, to the diagonal centre of the reference
                                        // rectangle.
                                        Point3 r1 = AngleUtils.midpoint(this.points.get(0), this.points.get(2));
                                        Point3 r2 = AngleUtils.midpoint(this.cornerPoints.get(0),
                                                this.cornerPoints.get(2));
                                        Vector32 r1_pl = this.frame.toLocal(new Vector32(r1));
                                        r1_pl = this.frame.toWorld(r1_pl.x, r1_pl.y, 0);
                                        this.drawGuide(new Point3(r1_pl), r2, frame, c, g, Color.cyan);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (!s.hideGuides && frame != null) {
                            if (Project2.showGuides) {
                                // Box bounding the surface from both frames; guides are vertical
                                // segments from its lower to its upper z at chosen corners.
                                PickTool pt = PickTool.fromFrames(this.localFrame, this.frame, this.diameter, this.height);

                                if (PickTool.isValid(pt)) {
                                    double xMin, xMax, yMin, yMax, zMin, zMax;
                                    xMin = pt.getMin().x;
                                    yMin = pt.getMin().y;
                                    zMin = pt.getMin().z;
                                    xMax = pt.getMax().x;
                                    yMax = pt.getMax().y;
                                    zMax = pt.getMax().z;
                                    // Other labels get guides at all four x-y corners; the break
                                    // at the end leaves the switch and skips the two-guide case
                                    // below.
                                    if (!strings[50].equals(getLabelText())) {
                                        Vector32 r1, r2;
                                        r1 = frame.toWorld(xMin, yMin, zMin);
                                        r2 = frame.toWorld(xMin, yMin, zMax);
                                        this.drawGuide(new Point3(r1), new Point3(r2), frame, c, g, Color.cyan);

                                        r1 = frame.toWorld(xMin, yMax, zMin);
                                        r2 = frame.toWorld(xMin, yMax, zMax);
                                        this.drawGuide(new Point3(r1), new Point3(r2), frame, c, g, Color.cyan);

                                        r1 = frame.toWorld(xMax, yMax, zMin);
                                        r2 = frame.toWorld(xMax, yMax, zMax);
                                        this.drawGuide(new Point3(r1), new Point3(r2), frame, c, g, Color.cyan);

                                        r1 = frame.toWorld(xMax, yMin, zMin);
                                        r2 = frame.toWorld(xMax, yMin, zMax);
                                        this.drawGuide(new Point3(r1), new Point3(r2), frame, c, g, Color.cyan);
                                        break;
                                    }

                                    // strings[50] labels get guides only at the (min, min) and
                                    // (max, max) corners.
                                    Vector32 r1, r2;
                                    r1 = frame.toWorld(xMin, yMin, zMin);
                                    r2 = frame.toWorld(xMin, yMin, zMax);
                                    this.drawGuide(new Point3(r1), new Point3(r2), frame, c, g, Color.cyan);

                                    r1 = frame.toWorld(xMax, yMax, zMin);
                                    r2 = frame.toWorld(xMax, yMax, zMax);
                                    this.drawGuide(new Point3(r1), new Point3(r2), frame, c, g, Color.cyan);


                                }
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else if (this.isOverlayTop() && count() > 1) {
                for (int i = 0; i < points.size(); i++) {
                    int r = 6;
                    if (i == this.getSelectedIndex()) r = 12;
                    if (i == this.getSelectedIndex()) {
                        ShapeRenderer.drawPoint(points.get(i), r, c, g,//
                                getColorIndex(), defaultColor, true, true,//
                                AppearanceCache.faintComposite);
                    } else {
                        ShapeRenderer.drawPoint(points.get(i), r, c, g,//
                                getColorIndex(), defaultColor, true, true,//
                                AppearanceCache.semiTransparentComposite);
                    }
                    //connect
                    if (!s.hideGuides) {
                        if (i < points.size() - 1 || points.size() == 4) {

                            ShapeRenderer.drawLine(points.get(i),
                                    points.get((i + 1) % this.points.size()), 0.01,
                                    Color.white, c, g);
                        }
                    }
                }

                if (!s.hideGuides) {
                    if (getSelectedEdge() != -1) {
                        ShapeRenderer.drawHighlight(getEdgePoint(getSelectedEdge()), null,//
                                en.getHighlightWidth(), //
                                getStateColor(ItemState.SELECTED),//
                                c, g);
                    }
                }
            }
        }
        paintOverlay(c, g);
    }


    @Deprecated
    @Override
    public void drawForMode(Constraint c, Graphics2D g, //
                            int mode, int freeDim) {
    }

    /**
     * Appends a thickness line and a label line to the superclass lines; restore reads them back
     * by key.
     */
    @Override
    public List<String> getTextLines() {
        List<String> a2 = super.getTextLines();
        a2.add(strings[154] + thickness);
        a2.add(strings[36] + (labelVisible ? "" : ""));
        return a2;
    }

    @Override
    public void restore(List<String> list, Resolver rdEnv) {
        super.restore(list, rdEnv);
        this.labelVisible = true;
        for (String line : list) {
            // A line yields a value only when the separator splits it into exactly two parts; more
            // or fewer parts leave the value empty.
            String[] values = line.split(strings[108]);
            String key = values[0];
            String value = "";
            if (values.length == 2) {
                value = values[1];
            }
            if (key.equals(strings[16])) {
                // A non-numeric value makes parseInt throw.
                this.thickness = Integer.parseInt(value.trim());
            } else if (key.equals(strings[98])) {
                // A blank value means visible; any other text hides the label.
                if (value.trim().equals("")) {
                    this.labelVisible = true;
                } else {
                    this.labelVisible = false;
                }
            }
        }

        // configure rebuilds cornerPoints from frame before refresh rebuilds the local frame from
        // the vertices.
        configure((ItemDetails) null);
        refresh();
        updateImport();
    }

    @Override
    public int getTypeId() {
        return CLASS_ID;
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        if (this.closed) return super.outlineDistance(x, y, z);

        if (this.plane != null && plane.isUsable()) {
            return plane.distanceFrom(x, y, z);
        }
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public double pickDistance(double x, double y, double z) {
        if (this.closed) return super.pickDistance(x, y, z);

        if (this.plane != null && plane.isUsable()) {
            return plane.distanceFrom(x, y, z);
        }
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public PickTool getPickBox() {
        if (this.closed && !CollectionUtil.isEmpty(this.points)) return PickTool.of(this.points);
        return PickTool.of(this.cornerPoints);
    }


    @Override
    public List<Vector32> findPoints(Vector32 direction) {
        if (this.closed) return super.findPoints(direction);
        List<Vector32> a = new ArrayList<>();
        for (Point3 b : this.cornerPoints) {
            a.add(new Vector32(b));
        }
        return a;
    }

    @Override
    public boolean intersects(PickTool dragBox) {
        if (this.closed) return super.intersects(dragBox);

        if (this.plane != null && plane.isUsable()) {
            return plane.overlaps(dragBox);
        }
        return false;
    }

    @Override
    public ArrayList<String> getLabels(int type, ItemDetails rdd) {
        Resolver rdEnv = this.getResolver();
        ArrayList<String> arrayList = null;

        String an = (String) getProperty(strings[64]);
        if (an != null) {
            arrayList = new ArrayList<>();
            arrayList.add(an);
        }
        return CacheUtil.buildLabels(getIdentifier(), this.frame.getOrigin(), this.frame.getZAxis(), arrayList, type, rdEnv, rdd);
    }

    @Override
    public boolean isChanged(PropertyMap bag) {
        if (bag == null) return false;
        String strCodes = strings[33];
        ArrayList<String> other = (ArrayList<String>) bag.get(strCodes);
        if (other == null) return false;
        boolean dirty = false;
        if (this.names == null//
                || names.size() != other.size()) {
            dirty = true;
        } else {
            for (String s : other) {
                if (!names.contains(s)) {
                    dirty = true;
                    break;
                }
            }
        }
        return dirty;
    }

    @Override
    public String resolveName(String str) {
        return getName();
    }

    @Override
    public String getName() {
        if (CollectionUtil.isEmpty(names)) {
            return name != null ? name : "";
        }
        return names.get(0);
    }

    @Override
    public PropertyMap describe(int maxLayer, String filter, ItemDetails rdd) {
        PropertyMap a1 = new PropertyMap();

        ArrayList<String> a = getLabels(maxLayer, rdd);

        String strCodes = strings[120];
        a1.put(strCodes, a);
        if (a != null && a.size() > 0) {
            String result = strings[73];
            a1.put(result, a.get(0));
        }
        return a1;
    }

    @Override
    public boolean isLocked(String fn) {
        return this.localFrame != null && frame != null ? false : true;
    }

    @Override
    public int getOrder() {
        List<String> filter = CacheUtil.prerequisites(getKind());
        if (filter != null) {
            for (String s : filter) {
                int valid = lookup(QueryBuilder.fallbackKey(s));
                if (valid != 1) return valid;
            }
        } else {
            // Without a prerequisite list ten fixed keys are checked in this order.
            int valid = lookup(QueryBuilder.fallbackKey(strings[12]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[132]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[67]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[136]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[142]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[114]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[95]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[44]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[69]));
            if (valid != 1) return valid;

            valid = lookup(QueryBuilder.fallbackKey(strings[130]));
            if (valid != 1) return valid;
        }
        return 1;
    }

    @Override
    public String getSubtitle() {
        return super.getSubtitle();
    }


    @Override
    public void export(Exporter exporter, Matrix2 m) {
        BranchGroup modelGroup = new BranchGroup();
        boolean posErr = this.buildGroup(modelGroup, null, false, //
                false,//
                false,//
                false,//
                true,//ignore style
                true,//ignore comment
                false // dynamic
        );


        // posErr holds buildGroup's result; false means nothing was built and nothing is written.
        if (!posErr) return;

        Matrix2 viewMatrix = Document4.transformOf(getDocument(), true);

        // Write failures are logged at debug level and not passed on.
        try {
            exporter.write(modelGroup, viewMatrix);
        } catch (InterruptedIOException E) {
            Log.LOGGER.debug(Log.stackTrace(E));
        } catch (IOException E) {
            Log.LOGGER.debug(Log.stackTrace(E));
        }

    }

    @Override
    public Object evaluate(String name) {
        return Expressions.resolve(name, this);
    }

    /**
     * A null result becomes an empty string.
     */
    @Override
    public String evaluateText(String host) {
        Object result = evaluate(host);
        if (result == null) return "";
        return result.toString();
    }

    @Override
    public String getLabelText() {
        return (String) getProperty(strings[45]);
    }

    @Override
    @Localized
    public String getTypeName() {
        String type = getLabelText();
        if (type.equals(strings[50])) {
            return strings[23];
        }
        if (type.equals(strings[117])) {
            return strings[125];
        }
        return super.getTypeName();
    }

    @Localized
    @Override
    public String getDescription() {
        String type = getLabelText();
        if (type.equals(strings[50])) {
            return Messages.format(strings[170]);
        }
        if (type.equals(strings[147])) {
            return Messages.format(strings[90]);
        }
        return Messages.format(strings[18]);
    }


    @Localized
    @Override
    public String getIconKey() {
        if (this.overrides != null) {
            if (overrides.containsKey(strings[6]) && this.overrides.get(strings[48]).equals(""))
                return strings[47];

        }

        if (this.closed) return strings[2];
        return strings[151];
    }

    @Localized
    @Override
    public String getHelp() {
        return super.getHelp();
    }

    @Override
    public PropertyMap buildGridProperties(String nodeType, PropertyMap existingBag) {
        PropertyMap bag = super.buildGridProperties(nodeType, existingBag);
        GridSettings subGrid =
                (GridSettings) bag.get(strings[134]);

        if (getLabelText().equals(strings[50])) {
            subGrid.divisionsU = Project2.stripGridDivisionsU;
            subGrid.divisionsV = Project2.stripGridDivisionsV;
            subGrid.offsetU = Project2.stripGridOffsetU;
            subGrid.offsetV = Project2.stripGridOffsetV;

            // Strip grids are centred, unclipped, two line levels, with labels.
            subGrid.centered = true;
            subGrid.clipped = false;
            subGrid.lineCount = 2;
            subGrid.lineStyle = GridStyle.STANDARD;
            subGrid.showLabels = true;

            // Snapping follows the project setting only when snapping is enabled on this node.
            subGrid.snap = isSnapEnabled() ? Project2.stripGridSnap : false;
            subGrid.primaryStyle = Project2.stripGridPrimary;
            subGrid.secondaryStyle = Project2.stripGridSecondary;
            subGrid.tertiaryStyle = Project2.stripGridTertiary;
            subGrid.locked = false;
        } else {

            subGrid.offsetU = Project2.areaGridOffsetU;
            subGrid.offsetV = Project2.areaGridOffsetV;
            subGrid.divisionsU = Project2.areaGridDivisionsU;
            subGrid.divisionsV = Project2.areaGridDivisionsV;

            boolean done = false;

            { // size the grid from the bounds of the linked nodes' corners
                // When the node belongs to a patch, the area grid is sized to the box around every
                // patch member's reference corners.
                final String patchUUID = (String) getProperty(strings[118]);

                if (patchUUID != null) {
                    final List<Node3> roomNodes = Project2.getPatchNodes(patchUUID);

                    if (roomNodes != null) {
                        boolean goodPatch = true;
                        Frame2 W = this.frame;
                        final PickTool roomBox = new PickTool(W);
                        for (Node3 roomNode : roomNodes) {
                            // Any member that is not a QuadSurface, or whose frame is not aligned
                            // with this one, abandons the resize and keeps the defaults.
                            if (!(roomNode instanceof QuadSurface)) {
                                goodPatch = false;
                                break;
                            }
                            // This node skips the alignment test but still adds its own corners to
                            // the box.
                            if (roomNode != this && !(//
                                    ((QuadSurface) roomNode).getFrame().isAlignedWith(W,
                                            Project2.alignmentTolerance, 0.05))) {
                                goodPatch = false;
                                break;
                            }
                            roomBox.addPoints(//
                                    ((QuadSurface) roomNode).getCornerPoints());

                        }
                        if (goodPatch && roomBox.hasVolume()) {
                            double roomDU = 2 * roomBox.getHalfSizeU();
                            double roomDV = 2 * roomBox.getHalfSizeV();
                            // Divisions are the patch extent over this node's size, but not below
                            // the default: a 6-wide patch with diameter 2 gives 3, so a default of
                            // 4 wins.
                            subGrid.divisionsU = Math.max(roomDU / diameter,//
                                    Project2.areaGridDivisionsU);
                            subGrid.divisionsV = Math.max(roomDV / height,//
                                    Project2.areaGridDivisionsV);
                            done = true;
                        }

                    }
                }
            }

            subGrid.rotation = 0;
            // Area grids are not centred, are clipped and use three line levels.
            subGrid.centered = false;
            subGrid.clipped = true;
            subGrid.lineCount = 3;
            subGrid.lineStyle = GridStyle.STANDARD;

            subGrid.snap = isSnapEnabled() ? Project2.areaGridSnap : false;
            subGrid.primaryStyle = Project2.areaGridPrimary;
            subGrid.secondaryStyle = Project2.areaGridSecondary;
            subGrid.tertiaryStyle = Project2.areaGridTertiary;
            subGrid.locked = false;
        }
        return bag;
    }


    /**
     * Flattens an item's fields into a map keyed from the text table; booleans become 1 or 0 and
     * dates are stored both as java.sql.Date and Timestamp. Returns null and logs an error when
     * the item has no document; getCreated must be non-null.
     */
    public static PropertyMap describeEntity(Constrainable item) {
        PropertyMap result = new PropertyMap();
        final String tempName = strings[110];
        // The serial is narrowed to int.
        result.put(tempName, (int) item.getSerial());

        final String IDName = strings[106];
        result.put(IDName, item.getClass().getName());

        final Document4 document = ModelKeys.documentOf(item);
        if (document == null) {
            Log.LOGGER.error(strings[93] + item.getIdentifier() + strings[100]);
            return null;
        }


        result.put((strings[153]), document.getDefinition().getNumber());

        final String catName = strings[133];
        // Fixed placeholder values: -1 here and 0 for the sub type.
        result.put(catName, -1);


        final String typeName = strings[24];
        result.put(typeName, item.getLayer());

        final String subTypeName = strings[9];
        result.put(subTypeName, 0);

        final String typeNbr = strings[41];
        result.put(typeNbr, item.getName());

        final String linkOrder = strings[88];
        result.put(linkOrder, item.getOrdinal());

        final String altSupports = strings[52];
        result.put(altSupports, item.getStamp());

        final String arrayName = strings[77];

        result.put(arrayName, new java.sql.Date(item.getCreated().getTime()));

        // A missing modified date falls back to the created date, stored under a different key.
        if (item.getModified() == null)
            result.put(strings[82], new java.sql.Date(item.getCreated().getTime()));
        else result.put(QuadSurface.strings[27], new java.sql.Date(item.getModified().getTime()));

        final String value = QuadSurface.strings[107];
        result.put(value, item.getIdentifier());

        final String nonHeritable = QuadSurface.strings[40];

        final String shortComment = QuadSurface.strings[0];

        final String cutUserComment = QuadSurface.strings[164];

        final String fongName = QuadSurface.strings[81];

        final String longComment = strings[139];

        final String autoComment = strings[55];

        final String lastEdit = strings[62];

        final String autoCommentNumber = strings[161];

        final String regSymbolID = strings[152];

        final String nextID = strings[129];

        final String lastID = strings[144];

        final boolean b1 = item.isOnBoard();
        result.put(nonHeritable, b1 ? 1 : 0);

        final boolean b2 = item.isPolygon();
        result.put(shortComment, b2 ? 1 : 0);

        final boolean b3 = item.isMoving();
        result.put(cutUserComment, b3 ? 1 : 0);

        final boolean b4 = item.isTraversed();
        result.put(fongName, b4 ? 1 : 0);

        final boolean b5 = item.isQueried();
        result.put(longComment, b5 ? 1 : 0);

        result.put(autoComment, item.getText());

        result.put(lastEdit, item.getNote());

        final boolean b6 = item.isProjected();
        result.put(autoCommentNumber, b6 ? 1 : 0);

        result.put(regSymbolID, item.getParams());

        result.put(nextID, item.getModelKey());

        result.put(lastID, item.getMachine());

        final String creationStamp = strings[116];
        result.put(creationStamp, new Timestamp(item.getCreated().getTime()));

        // Same fallback for the timestamp form.
        if (item.getModified() == null)
            result.put(strings[121], new Timestamp(item.getCreated().getTime()));
        else result.put(QuadSurface.strings[105], new Timestamp(item.getModified().getTime()));

        String creator = item.getTransform().toText();
        // A null transform text is stored as an empty string.
        if (creator == null) creator = "";
        final String creatorUuid = strings[119];
        result.put(creatorUuid, creator);

        final String updateStamp = strings[14];
        result.put(updateStamp, item.getTypeId());
        return result;
    }


    @Override
    public boolean createDefault() {
        if (this.cornerPoints.size() != 4) return false;

        Frame2 frame2 = getSketchFrame();
        if (frame2 == null) return false;


        final double W = getWidth();
        final double D = getHeight();

        List<Point3> temp = frame2.getCorners(0, 0, 0, getWidth(), getHeight());

        final int rotation;
        // Rotation scoring as in place: four shifts for squares, shifts 0 and 2 otherwise, ties
        // keep the lowest.
        if (W == D) {
            //squares can rotate
            int bestRotation = 0;
            double[] dist = new double[4];
            for (int r = 0; r < 4; r++) {
                dist[r] = 0;
                for (int i = 0; i < 4; i++) {
                    double d1 = AngleUtils.distance(temp.get((i + r) % 4), cornerPoints.get(i));
                    dist[r] += d1 * d1;
                }
                dist[r] /= 4;
            }
            int bestIndex = 0;
            double distance = dist[0];
            for (int r = 1; r < 4; r++) {
                if (dist[r] < distance) {
                    bestIndex = r;
                    distance = dist[r];
                }
            }
            rotation = bestIndex;
        } else {
            int bestRotation = 0;
            double[] dist = new double[2];
            for (int r = 0; r < 2; r++) {
                dist[r] = 0;
                for (int i = 0; i < 4; i++) {
                    double d1 = AngleUtils.distance(temp.get((i + 2 * r) % 4), cornerPoints.get(i));
                    dist[r] += d1 * d1;
                }
                dist[r] /= 4;
            }

            int bestIndex = 0;
            double distance = dist[0];
            for (int r = 1; r < 2; r++) {
                if (dist[r] < distance) {
                    bestIndex = r;
                    distance = dist[r];
                }
            }
            rotation = 2 * bestIndex;
        }

        points = new ArrayList<>();
        for (int r = 0; r < 4; r++) {
            points.add(temp.get((r + rotation) % 4));
        }
        thickness = 1;
        // closed is set before refresh here, unlike in place.
        closed = true;
        refresh();
        dragStep = lastDragStep;
        markDirty();
        return true;
    }

    @Override
    public int indexAt(int x, int y, Constraint c, Vector32 cursor, //
                          double contourGapWidth) {
        if (CollectionUtil.isEmpty(this.points)) return -1;
        return PickUtil.pickVertex(x, y, toVectors(this.points),//
                null, true, c, contourGapWidth);
    }

    @Override
    public int findEdge(int x, int y, Constraint c, Vector32 cursor, //
                        double contourGapWidth) {
        if (CollectionUtil.isEmpty(this.points)) return -1;
        return PickUtil.pickEdge(x, y, toVectors(this.points),//
                null, c, contourGapWidth);
    }


    @Override
    public boolean isGroupable() {
        return false;
    }


    @Override
    public void onRemove() {
        Command.get().clear();
        super.onRemove();
    }

    @Override
    public PropertyMap copyProperties() {
        PropertyMap bag = super.copyProperties();
        if (this.points == null) return bag;
        List<Point3> pointList = new ArrayList<>();
        for (int i = 0; i < this.points.size(); i++) {
            pointList.add(new Point3(vertexAt(i)));
        }
        bag.put(strings[11], pointList);
        return bag;
    }


    @Override
    public float getPickRadius() {
        return pickRadius;
    }

    @Override
    public boolean supportsMode(ViewMode2 mode, int viewIndex) {
        return true;
    }

    @Override
    public Point3[] getHandles(int viewIndex, boolean forced) {
        return null;
    }

    @Override
    public ArrayList<Point3> getHandleList(int viewIndex, boolean forced) {
        return null;
    }


    @Override
    public void applyProperties(ParamSource compound, Matrix2 globalMatrix) {
        if (globalMatrix == null) return;
        if (compound == null) return;

        List<Point3> cp = (List<Point3>) compound.get(strings[13]);
        if (cp == null) return;


        for (int i = 0; i < this.points.size(); i++) {
            Point3 p1 = cp.get(i);
            Point3 p2 = new Point3(p1);
            globalMatrix.transform(p2);
            this.points.get(i).set(p2);
        }


        // Bounds, derived state and dimensions are recomputed after all vertices move.
        updateBounds();
        refresh();
        updateDimensions();
    }


    @Override
    public boolean hasFrame() {
        if (this.frame == null) return false;
        return true;
    }

    @Override
    public Frame2 getFrame() {
        return frame;
    }

    @Override
    public void write(@NonNull ExportWriter out) {
        super.write(out);
        try {
            out.writeInt(thickness);
            out.writeBoolean(labelVisible);
        } catch (Exception E) {
            Log.LOGGER.error(Log.stackTrace(E));
        }
    }

    @Override
    public boolean readFrom(DataInputStream bis, String argument, String ver_code) {
        super.readFrom(bis, argument, ver_code);
        if (argument == null) argument = strings[80];
        argument.trim().toLowerCase();
        try {
            this.thickness = bis.readInt();
            this.labelVisible = bis.readBoolean();
            configure((ItemDetails) null);
            refresh();
            updateImport();
            return true;
        } catch (Exception E) {
            Log.LOGGER.debug(Log.stackTrace(E));
            return false;
        }
    }

    @Override
    public double measure(Vector32 p, int v) {
        if (localFrame == null) return Double.POSITIVE_INFINITY;
        return localFrame.depthOf(p.x, p.y, p.z);
    }

    @Override
    public Map<Operation, String> getParamLabels() {
        Map<Operation, String> el = super.getParamLabels();
        el.put(Param.CENTER_X, strings[87]);
        el.put(Param.CENTER_Y, strings[78]);
        el.put(Param.CENTER_Z, strings[38]);

        el.put(SurfaceKey.DIR_X_X, strings[135]);
        el.put(SurfaceKey.DIR_X_Y, strings[83]);
        el.put(SurfaceKey.DIR_X_Z, strings[10]);

        el.put(SurfaceKey.DIR_Y_X, strings[34]);
        el.put(SurfaceKey.DIR_Y_Y, strings[124]);
        el.put(SurfaceKey.DIR_Y_Z, strings[146]);

        el.put(SurfaceKey.DIR_Z_X, strings[123]);
        el.put(SurfaceKey.DIR_Z_Y, strings[143]);
        el.put(SurfaceKey.DIR_Z_Z, strings[112]);

        el.put(SurfaceKey.WIDTH, strings[15]);
        el.put(SurfaceKey.DEPTH, strings[89]);
        el.put(SurfaceKey.HEIGHT, strings[94]);


        return el;
    }

    @Override
    public Map<Operation, String> getParamValues() {
        Map<Operation, String> val = super.getParamValues();

        Frame2 local = frameAt(1);
        if (local != null) {
            Point3 p3 =local.getOrigin();
            Vector32 center = this.getDocument().toDisplay(p3,true);
            Vec3 dx = local.getXAxis();
            Vec3 dy = local.getYAxis();
            Vec3 dz = local.getZAxis();
            Vector3 xx = this.getDocument().toDisplayDirection(dx, true);
            Vector3 xy = this.getDocument().toDisplayDirection(dy, true);
            Vector3 xz = this.getDocument().toDisplayDirection(dz, true);

            Defaults2.put(Param.CENTER_X, center.x, val);
            Defaults2.put(Param.CENTER_Y, center.y, val);
            Defaults2.put(Param.CENTER_Z, center.z, val);

            Defaults2.put(SurfaceKey.DIR_X_X, xx.x, val);
            Defaults2.put(SurfaceKey.DIR_X_Y, xx.y, val);
            Defaults2.put(SurfaceKey.DIR_X_Z, xx.z, val);

            Defaults2.put(SurfaceKey.DIR_Y_X, xy.x, val);
            Defaults2.put(SurfaceKey.DIR_Y_Y, xy.y, val);
            Defaults2.put(SurfaceKey.DIR_Y_Z, xy.z, val);

            Defaults2.put(SurfaceKey.DIR_Z_X, xz.x, val);
            Defaults2.put(SurfaceKey.DIR_Z_Y, xz.y, val);
            Defaults2.put(SurfaceKey.DIR_Z_Z, xz.z, val);

            Defaults2.put(SurfaceKey.WIDTH, diameter, val);
            Defaults2.put(SurfaceKey.HEIGHT, height, val);
            Defaults2.put(SurfaceKey.DEPTH, depth, val);



        }
        return val;
    }


    @Override
    public boolean rebuildFromImage() {
        String tvi = getLabelText();
        if (!strings[147].equals(tvi) && !strings[50].equals(tvi)) return false;

        if (!this.isTextureEnabled()) return false;

        if (this.localFrame == null) return false;

        ImageInfo screenTX = getImage(1);
        if (screenTX == null) return false;
        Frame2 texFrame = this.getImageFrame(1);
        BufferedImage im = null;
        final String txurl = screenTX.path;
        if (txurl != null) {
            try {
                im = ImageIO.read(new File(txurl));
            } catch (IOException E) {
                // A read failure is logged and leaves im null, which returns false below.
                Log.LOGGER.error(strings[46] + txurl);
            }
        }
        if (im == null) return false;
        final int width = im.getWidth();
        // Physical size per pixel, e.g. 2.0 over 1000 pixels gives 0.002.
        final double scaleX = screenTX.physicalWidth / width;
        final boolean done = applyTexture(im, scaleX,
                texFrame, this.localFrame,
                this.points,
                this.diameter, this.height, tvi);

        if (!done) return false;

        //maintain raw coord list
        if (rawCorners != null && overrides != null) {
            if (this.getImportState() == 1) {
                Vector32 local = localFrame.getPosition();
                Vector3 ux = this.localFrame.getDirection();
                Vector3 uz = texFrame.getDirection();

                List<Point3> oldCoords = new ArrayList<>();


                for (Vector32 v3 : rawCorners) {
                    oldCoords.add(new Point3(v3));
                }

                // Realigns copies of the raw corners to the local frame and the edge lengths, then
                // replaces rawCorners with them.
                GridSettings.alignCorners(ux, local,
                        uz, oldCoords, edgeLengthA, edgeLengthB);

                rawCorners.clear();
                for (Point3 p3 : oldCoords) {
                    rawCorners.add(new Vector32(p3));
                }

                double SCALE = 1000;
                String coords = "";
                for (Vector32 v3 : rawCorners) {
                    double valx = Math.round(v3.x * SCALE) / SCALE;
                    double valy = Math.round(v3.y * SCALE) / SCALE;
                    double valz = Math.round(v3.z * SCALE) / SCALE;
                    // Written with the inverse of updateImport's axis mapping: stored (x, y, z) is
                    // written as (-x, z, y). After rounding to three decimals, (-1.23456, 3, 2)
                    // becomes "1.235 2.0 3.0".
                    String cp = (-valx) + " " + valz + " " + valy;
                    if (coords.equals("")) coords = cp;
                    else coords += " " + cp;
                }
                overrides.put(strings[159], coords);
                // Import data is recomputed after the override is updated.
                updateImport();
            }
        }


        updateBounds();
        refresh();
        return true;

    }


    private static boolean applyTexture(//
                                        BufferedImage image, double scaleTX, Frame2 texFrame,
                                        Frame2 baseFrame, List<Point3> outline,
                                        double width,
                                        double length, String surfaceType) {
        if (baseFrame == null || texFrame == null) return false;
        if (outline == null) return false;
        if (image == null) return false;

        Point2 uvBL = null, uvTR;

        double imageScale = scaleTX;
        if (strings[50].equals(surfaceType))
        {
            // strings[50] surfaces push the lower corner out by inset plus border and the upper
            // corner by inset, both from the half sizes.
            uvBL = new Point2(0.5 * width + Project2.textureInset + Project2.textureBorder,
                    0.5 * length + Project2.textureInset + Project2.textureBorder);
            uvTR = new Point2(0.5 * width + Project2.textureInset,
                    0.5 * length + Project2.textureInset);
        } else {
            //make sure it's big enough
            if (width < 2 * Project2.textureMargin) return false;
            if (length < 2 * Project2.textureMargin) return false;

            uvBL = new Point2(0.5 * width - Project2.textureMargin,
                    0.5 * length - Project2.textureMargin);
            uvTR = null;
        }

        if (uvBL == null) return false;

        return GridSettings.mapTexture(image,
                imageScale, texFrame, Project2.textureSettings, baseFrame,
                outline, width, length, uvBL, uvTR);
    }

    @Deprecated
    @Override
    public String getKind() {
        String tvi = getLabelText();
        if (strings[50].equals(tvi)) {
            if (CacheUtil.partnerOf(this) != null) {
                tvi = strings[165];
            }
        }
        return tvi;
    }

    @Override
    public String getHint() {

        String surfaceType = this.getKind();
        if (surfaceType.equals(strings[50])) {
            return strings[101];
        }
        if (surfaceType.equals(strings[147])) {
            String val = "";
            if (diameter == height) {
                int width1 = (int) Math.max(1000 * diameter, 1000 * height);
                val = "" + width1;
                return val;
            }
            int dim1 = (int) Math.min(1000 * diameter, 1000 * height);
            val = strings[167] + dim1;
            return val;
        }
        if (surfaceType.equals(strings[86])) {
            return strings[54];
        }
        return "";

    }

    @Override
    public String getDirectionLabel() {
        Vector3 normal = this.getDirection();
        if (normal == null) return "";

        if (normal.y > 0.9999) return strings[76];
        if (normal.y < -0.9999) return strings[21];
        return strings[103];
    }

    @Override
    public Stream<Operation> streamParams() {
        return Stream.concat(super.streamParams(), Stream.of(SurfaceKey.values()));
    }

    @Override
    public Object getParam(Operation uuid) {
        SurfaceKey iuuid = uuid.as(SurfaceKey.class);
        if (iuuid == null) return super.getParam(uuid);
        Log.LOGGER.error(strings[17] + getClass().getSimpleName()
                + strings[160] + uuid + "");
        return null;
    }

    @Override
    public boolean setParam(Operation uuid, Object value, boolean registerCtrl) {
        SurfaceKey iuuid = uuid.as(SurfaceKey.class);
        if (iuuid == null) return super.setParam(uuid, value, registerCtrl);
        Log.LOGGER.error(strings[35] + getClass().getSimpleName()
                + strings[137] + uuid + "");
        return false;
    }

    @Override
    public List<Pair<String, String>> getDetails(String nodeType) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        {
            String pName = strings[169], pVal =
                    this.getLabel();
            pairs.add(new Pair<>(pName, pVal));
        }
        List<String> settingNames = new ArrayList<>();
        settingNames.add(strings[115]);
        settingNames.add(strings[171]);
        for (String sName : settingNames) {
            String pName = sName, pVal = getField(sName);

            if (pVal == null) pVal = "";

            pairs.add(new Pair<>(pName, pVal));
        }

        {
            String pName = strings[74], pVal = this.getSecondLabel();
            pairs.add(new Pair<>(pName, pVal));
        }

        {
            String pName = strings[99], pVal = this.getStyle();
            pairs.add(new Pair<>(pName, pVal));
        }

        {
            String pName = strings[63];

            String pVal = "";
            String type = this.getLabelText();
            if (type.equals(strings[147])) {
                // Sizes in thousandths are joined with no separator, e.g. 1.5 by 0.25 gives
                // "1500250"; other labels get an empty string.
                int ll = (int) (1000 * diameter);
                int ww = (int) (1000 * height);
                pVal =  "" + ll + "" + ww;
            } else if (type.equals(strings[50])) {
                int ll = (int) (1000 * diameter);
                int ww = (int) (1000 * height);
                int hh = (int) (1000 * depth);
                pVal =  "" + ll + "" + ww + "" + hh;
            }
            pairs.add(new Pair<>(pName, pVal));
        }
        {
            String pName = strings[66], pVal = getLabelFor(strings[70]);
            pairs.add(new Pair<>(pName, pVal));
        }
        String type = this.getLabelText();
        // strings[50] and strings[147] labels each add their own fixed list of label lookups;
        // other labels add none.
        if (type.equals(strings[50])) {
            {
                String pName = strings[39], pVal = getLabelFor(strings[91]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[4], pVal = getLabelFor(strings[158]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[162], pVal = getLabelFor(strings[58]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[155], pVal = getLabelFor(strings[145]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[42], pVal = getLabelFor(strings[59]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[8], pVal = getLabelFor(strings[1]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[140], pVal = getLabelFor(strings[157]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[104], pVal = getLabelFor(strings[150]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[22], pVal = getLabelFor(strings[92]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[31], pVal = getLabelFor(strings[168]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[65], pVal = getLabelFor(strings[20]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[26], pVal = getLabelFor(strings[111]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[85], pVal = getLabelFor(strings[56]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[57], pVal = getLabelFor(strings[43]);
                pairs.add(new Pair<>(pName, pVal));
            }
        } else if (type.equals(strings[147])) {
            {
                String pName = strings[30], pVal = getLabelFor(strings[60]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[109], pVal = getLabelFor(strings[102]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[19], pVal = getLabelFor(strings[84]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[148], pVal = getLabelFor(strings[68]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[113], pVal = getLabelFor(strings[5]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[126], pVal = getLabelFor(strings[72]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[25], pVal = getLabelFor(strings[79]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[127], pVal = getLabelFor(strings[53]);
                pairs.add(new Pair<>(pName, pVal));
            }
            {
                String pName = strings[75], pVal = getLabelFor(strings[97]);
                pairs.add(new Pair<>(pName, pVal));
            }
        }
        return pairs;
    }



}
