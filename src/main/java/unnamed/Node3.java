package unnamed;

import geom.Matrix2;
import geom.Point2;
import geom.Point3;
import geom.Vector32;
import geom.Vector3;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import javafx.util.Pair;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Text2D;
import org.jogamp.vecmath.Color3f;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * An item of a model that the views draw, pick and let the user change: a shape made from its points in its own
 * frame, with its names, the values that it was loaded with and the images that it is fitted to. Its kinds give
 * it their own geometry; what it does itself is what an item of no kind of its own does. As a node of a project's
 * structure it has a type and flags, which the project's window pages through and exports.
 */
public class Node3 extends Constrainable {

    protected byte flags;
    protected boolean navigable = true;
    /** The values that the item was loaded with, or null before it is loaded. */
    protected PropertyMap properties;

    /** The key of the item's type, as the window and exports tell it. */
    public String getType() {
        return getTypeKey();
    }

    /** Whether the node has all the bits of the flag. */
    public boolean hasFlag(byte flag) {
        return (flags & flag) == flag;
    }

    /** Whether the node can be paged through and turned in the window. */
    public boolean isNavigable() {
        return navigable;
    }

    /** Whether the item has a partner: another item of its name in its folder. */
    public boolean isPaired() {
        return CacheUtil.partnerOf(this) != null;
    }

    /** The direction that the node faces: that of its frame's third axis. */
    public Globals.Vector3 getOrientation() {
        Vector3 direction = getDirection();
        return direction == null ? new Globals.Vector3(0, 0, 1)
                : new Globals.Vector3(direction.x, direction.y, direction.z);
    }

    /**
     * The node's properties, or null where it has none.
     * @param session the export's session that reads them
     */
    public PropertyMap getProperties(PropertyMap session) {
        return properties;
    }

    /** The texts that the user gave in place of the item's own. */
    protected PropertyMap overrides = new PropertyMap();

    /** The item's names, its first one first. */
    protected List<String> names = new ArrayList<>();

    protected List<Point3> points = new ArrayList<>();

    /** Whether the line through the points runs back to the first. */
    protected boolean closed;

    protected Frame2 frame = new Frame2();

    protected double diameter;

    protected double depth;

    protected double height;

    /** How near to the item the pointer picks it, in the scene's lengths. */
    protected float pickRadius;

    /** The count of the item's changes, and the count when it was last saved. */
    protected int currentState;

    protected int savedState;

    /** The images that the item is fitted to, by their number. */
    protected final Map<Integer, ImageInfo> images = new HashMap<>();

    /** The key of the item's kind, or null for its class's name. */
    protected String typeKey;

    protected String style;

    protected Anchor anchor;

    protected int colorIndex;

    protected int selectedIndex = -1;

    /** The side of its pair that the item is on, 0 or 1, or -1 for none. */
    protected int side = -1;

    protected boolean flipped;

    protected boolean overlayTop;

    protected boolean overlayFilled;

    /** The program and the details that the item is shown with, and the box about it when it was last brought up to date. */
    protected WindowManager windowManager;

    protected ItemDetails details;

    protected EdgeTest bounds = new EdgeTest();

    private boolean initialized;

    private ExternalResource document;

    private Resolver resolver;

    public Node3() {
        super(null);
    }

    public Node3(WindowManager windowManager, ExternalResource document) {
        super(null);
        attach(windowManager, document);
    }

    /** Puts the item in the program of the manager and the project of the document. */
    public void attach(WindowManager windowManager, ExternalResource document) {
        this.windowManager = windowManager;
        this.document = document;
    }

    public ExternalResource getDocument() {
        return document;
    }

    /** The frame of the index: the item's own one for any. */
    public Frame2 frameAt(int index) {
        return frame;
    }

    /** Sets the item up from its values, after the details that it is shown with. */
    public void configure(ItemDetails details) {
        this.details = details;
    }

    /** The values that describe the item: its geometry. */
    public PropertyMap buildProperties() {
        PropertyMap h = new PropertyMap();
        putGeometry(h, -1, getLabelText(), frame, diameter, height, frameAt(1), getDocument());
        return h;
    }

    /**
     * Puts the geometry of an item into the map: its label, the origins of its frames as they are shown, its
     * diameter and height.
     * @param index the number that the keys end in, or -1 for none
     * @param second the item's second frame, or null for none
     */
    protected static void putGeometry(PropertyMap h, int index, String label, Frame2 frame, double diameter,
            double height, Frame2 second, Document4 document) {
        String suffix = index < 0 ? "" : Integer.toString(index);
        h.put("label" + suffix, label);
        h.put("origin" + suffix, shown(frame, document));
        if (second != null) {
            h.put("origin2" + suffix, shown(second, document));
        }
        h.put("diameter" + suffix, diameter);
        h.put("height" + suffix, height);
    }

    private static Vector32 shown(Frame2 frame, Document4 document) {
        return document == null ? Document4.toDisplay(frame.getPosition(), null, null) : document.toDisplay(frame.getOrigin(), true);
    }

    /** How far the item reaches along its axis: not at all where its kind does not tell. */
    public double getLimit() {
        return 0.0;
    }

    public boolean isSelectable(App app, Constraint view) {
        return !isHidden();
    }

    /** Changes the item as the pointer drags it; whether it changed: an item of no kind of its own does not. */
    public boolean pick(App app, Constraint view, Pointer pointer, int x, int y, Vector32 worldPoint, boolean testDist,
            EntryNode entry) {
        return false;
    }

    public ViewMode2[] getModes(Constraint view) {
        return Modes.DEFAULT;
    }

    /** Brings what the item makes of its points up to date. */
    public void refresh() {
        updateBounds();
    }

    /** Adds the item to the scene: the line through its points. */
    public void addToScene(BranchGroup parent, Constraint view, Render render) {
        Outlines.add(parent, points, null, getStyle(), closed, false, 0f, false, view, overlayTop, overlayFilled,
                view == null ? "" : mappingKey(view.getViewKey()));
    }

    public void paint(Constraint view, Graphics2D g) {
        paintOverlay(view, g);
    }

    /** The item's values as the lines of a properties file, by their keys. */
    public List<String> getTextLines() {
        List<String> lines = new ArrayList<>();
        if (properties != null) {
            new TreeMap<>(properties).forEach((key, value) -> lines.add(key + "=" + value));
        }
        return lines;
    }

    /** Takes the item's values from the lines of a properties file, with the resolver of its project. */
    public void restore(List<String> lines, Resolver resolver) {
        this.resolver = resolver;
        properties = new PropertyMap();
        properties.load(String.join("\n", lines));
    }

    /** How far the point lies from the item: from its nearest point. */
    public double distanceTo(double x, double y, double z) {
        double distance = Double.POSITIVE_INFINITY;
        for (Point3 point : points) {
            distance = Math.min(distance, Math.sqrt(point.distanceSquared(new Point3(x, y, z))));
        }
        return distance;
    }

    public EdgeTest getBounds() {
        return BoundsUtil.of(points);
    }

    /** The points of the item that the position snaps to: all of them. */
    public List<Vector32> findPoints(Vector32 position) {
        return toVectors(points);
    }

    /**
     * The labels of the item: its identifier where it is asked for, then its name.
     * @param includeId 0 where the identifier is left out
     */
    public ArrayList<String> getLabels(int includeId, ItemDetails locale) {
        ArrayList<String> labels = new ArrayList<>();
        if (includeId != 0) {
            labels.add(getIdentifier());
        }
        labels.add(getName());
        return labels;
    }

    public Resolver getResolver() {
        return resolver != null ? resolver : Environment.getResolver();
    }

    /** Whether the texts kept in the map differ from the item's: an item of no kind of its own keeps none. */
    public boolean isChanged(PropertyMap cache) {
        return false;
    }

    /** The name that the item takes for the new one. */
    public String resolveName(String newName) {
        return newName;
    }

    /** The value of the field, with the item's labels under the given key. */
    public PropertyMap describe(int index, String field, ItemDetails locale) {
        PropertyMap h = new PropertyMap();
        h.put(field, getValue(field));
        return h;
    }

    public boolean isLocked(String key) {
        return false;
    }

    /** Whether the item is in order: 1 where it is, -1 where it is not made yet. */
    public int getOrder() {
        return isValid() ? 1 : -1;
    }

    public String getSubtitle() {
        return getTypeName();
    }

    /** The kind of the item: its type's key. */
    public String getKind() {
        return getTypeKey();
    }

    public Date getStartDate() {
        return getCreated();
    }

    public Date getEndDate() {
        return getModified();
    }

    /** The number that the label names among the item's values, or -1. */
    public int indexOf(String label) {
        return lookup(label);
    }

    public Object getValue(String label) {
        return lookupValue(label);
    }

    public String getFirstLabel() {
        return getPrimary();
    }

    public String getSecondLabel() {
        return getText();
    }

    public String getExtraLabel() {
        return getRest();
    }

    /** Writes the item's scene with the exporter, its points moved by the transformation. */
    public void export(Exporter exporter, Matrix2 transform) {
        BranchGroup group = new BranchGroup();
        addToScene(group, null, null);
        try {
            exporter.write(group, transform);
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    /** The value of the variable of the key in the item's labels. */
    public Object evaluate(String key) {
        return Expressions.resolve(key, this);
    }

    public String evaluateText(String expression) {
        Object value = evaluate(expression);
        return value == null ? "" : value.toString();
    }

    public String getLabelText() {
        return getName();
    }

    /** The name of the item's kind as it is shown. */
    public String getTypeName() {
        return Messages.getString(getTypeKey());
    }

    public String getDescription() {
        return getTypeName();
    }

    public String getIconKey() {
        return getTypeKey();
    }

    public String getHelp() {
        return getDescription();
    }

    /** The item's values, with the given ones and new options of an image of it under the type's key. */
    public PropertyMap populate(String typeKey, PropertyMap locale) {
        PropertyMap h = copyProperties();
        if (locale != null) {
            h.putAll(locale);
        }
        h.put(typeKey, new ImageOptions());
        return h;
    }

    /** Makes the item's points where the user has given none; whether it could: an item of no kind of its own can't. */
    public boolean createDefault() {
        return false;
    }

    /** Fits the item to its image; whether it could: an item of no kind of its own can't. */
    public boolean rebuildFromImage() {
        return false;
    }

    /** The index of the point that the view shows within the tolerance of the pixel, or -1. */
    public int indexAt(int mouseX, int mouseY, Constraint view, Vector32 originW, double tolerance) {
        return Snapper.nearestIndex(mouseX, mouseY, toVectors(points), originW, view, tolerance);
    }

    public boolean isGroupable() {
        return true;
    }

    /** Takes the item out of its folder. */
    public void onRemove() {
        if (getOwner() != null) {
            getOwner().remove(this);
        }
    }

    public PropertyMap copyProperties() {
        PropertyMap h = new PropertyMap();
        if (properties != null) {
            h.putAll(properties);
        }
        return h;
    }

    public float getPickRadius() {
        return pickRadius;
    }

    public boolean supportsMode(ViewMode2 mode, int featureSwitches) {
        return true;
    }

    /** The points that the user drags the item by: all of its points. */
    public Point3[] getHandles(int type, boolean handleTied) {
        return points.toArray(new Point3[0]);
    }

    public ArrayList<Point3> getHandleList(int type, boolean handleTied) {
        return new ArrayList<>(points);
    }

    /** Takes the values of the source into the item's. */
    public void applyProperties(ParamSource source, Matrix2 fileReference) {
        if (source != null) {
            if (properties == null) {
                properties = new PropertyMap();
            }
            properties.putAll(source);
            markDirty();
        }
    }

    public boolean hasFrame() {
        return frame != null;
    }

    public Frame2 getFrame() {
        return frame;
    }

    /**
     * Reads the item: the number of its lines, then each line, the lines of a properties file; whether it could.
     * @param id the item's title, or null to keep its own
     */
    public boolean readFrom(DataInputStream in, String id, String guid) {
        try {
            int count = in.readInt();
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                lines.add(in.readUTF());
            }
            if (id != null) {
                setTitle(id);
            }
            restore(lines, null);
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /** The value of the item at the position: how far it lies from it. */
    public double measure(Vector32 position, int valueOpt) {
        return distanceTo(position.x, position.y, position.z);
    }

    /** The labels of the values that commands change, by the operations: an item of no kind of its own has none. */
    public Map<Operation, String> getParamLabels() {
        return new LinkedHashMap<>();
    }

    public Map<Operation, String> getParamValues() {
        return new LinkedHashMap<>();
    }

    public String getHint() {
        return "";
    }

    public String getDirectionLabel() {
        return "";
    }

    /** The way the item points: the third axis of its frame. */
    public Vector3 getDirection() {
        return frame == null ? null : frame.getZAxis();
    }

    public Stream<Operation> streamParams() {
        return Stream.empty();
    }

    public Object getParam(Operation op) {
        return null;
    }

    /** Sets the value of the operation; whether it could: an item of no kind of its own has none. */
    public boolean setParam(Operation op, Object value, boolean notify) {
        return false;
    }

    /** The shape of the item as one ring through its points. */
    public GroupState buildGroupState(boolean includeEquals, boolean includeHierarchy, double tolerance, int precedence,
            double breakDistance, boolean needTwo, boolean useProjection) {
        return GroupUtil.fromPoints(points, null);
    }

    /** The rows of the item's details in the group: its kind and label. */
    public List<Pair<String, String>> getDetails(String groupName) {
        List<Pair<String, String>> rows = new ArrayList<>();
        rows.add(new Pair<>(getTypeName(), getLabel()));
        return rows;
    }

    /** The first of the item's points that lies within its pick radius of the ray, or null. */
    public Hit hitTest(Vector32 position, Vector3 viewVector) {
        if (!isValidHit()) {
            return null;
        }
        Vector3 direction = new Vector3(viewVector);
        direction.normalize();
        Hit hit = null;
        for (Point3 point : points) {
            Vector3 offset = AngleUtils.vectorBetween(position, new Vector32(point));
            double along = offset.dot(direction);
            if (along >= 0 && AngleUtils.project(offset, direction, true).length() <= pickRadius
                    && (hit == null || along < hit.distance)) {
                hit = new Hit(along);
            }
        }
        return hit;
    }

    public boolean isValidHit() {
        return isVisible();
    }

    public void setName(String name, boolean notify) {
        names.clear();
        if (name != null) {
            names.add(name);
        }
        setTitle(name);
        if (notify) {
            fireChanged();
        }
    }

    public Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    /** The text of the item's value of the key, or null where it has none. */
    public String getField(String key) {
        Object value = lookupValue(key);
        return value == null ? null : value.toString();
    }

    /** The text of the item's value of the key as it is shown: empty where it has none. */
    public String getLabelFor(String key) {
        String field = getField(key);
        return field == null ? "" : field;
    }

    /** The item's first name. */
    public String getPrimary() {
        return names.isEmpty() ? getName() : names.get(0);
    }

    /** The item's other names, one a line. */
    public String getRest() {
        return names.size() < 2 ? "" : String.join("\n", names.subList(1, names.size()));
    }

    public String getLabel() {
        return getLabelText();
    }

    public String getTypeKey() {
        return typeKey != null ? typeKey : getClass().getSimpleName();
    }

    /** The name of the appearance that the item is drawn in: its style's, else its kind's. */
    public String getStyle() {
        return style != null ? style : getTypeKey();
    }

    /** The key that the item's appearance is kept under in the view of the key. */
    public String mappingKey(String viewKey) {
        return viewKey + "/" + getStyle();
    }

    /**
     * The side of its pair that the item is on, 0 or 1, or -1 for none.
     * @param fromPartner whether the side is told by its partner's where it has none of its own
     */
    public int getSideIndex(boolean fromPartner) {
        Node3 partner = side == -1 && fromPartner ? CacheUtil.partnerOf(this) : null;
        return partner != null && partner.side != -1 ? 1 - partner.side : side;
    }

    /** The index of the side of another item in this item's terms: the other side where it is flipped. */
    public int indexOfSide(int side) {
        return flipped ? 1 - side : side;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    /**
     * Adds the outlines of the circle and of the base of the item to the scene as it is sketched, in the colour of
     * the item's side.
     * @return whether any was added
     */
    public boolean addSketchGeometry(BranchGroup parent, List<Point3> circle, List<Point3> base, Frame2 frame,
            Constraint view, boolean absoluteCoordinates, boolean elideOverlay, boolean highlight, boolean drawTop,
            String style, String mappingKey, boolean circleCentered, boolean overlayTop, boolean overlayFilled,
            int sideIndex, int colorIndex, int selected) {
        Color color = Constraint.colorFor(highlight ? ItemState.SELECTED : ItemState.UNSELECTED, style,
                colorIndex + Math.max(sideIndex, 0), null, view);
        boolean added = false;
        for (List<Point3> outline : List.of(drawTop && circle != null ? circle : List.<Point3>of(),
                base != null ? base : List.<Point3>of())) {
            if (outline.size() >= 2) {
                Outlines.add(parent, outline, color, style, true, false, 0f, highlight, view, overlayTop,
                        overlayFilled, mappingKey);
                added = true;
            }
        }
        return added;
    }

    /** Adds the three axes of the frame, of the length, to the scene: the first red, the second green, the third blue. */
    public void addAxes(BranchGroup parent, Constraint view, Frame2 frame, double size, int width, String name,
            int colorIndex, boolean overlayTop, boolean overlayFilled, String mappingKey) {
        Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
        Vector32 origin = frame.getPosition();
        for (int i = 0; i < 3; i++) {
            Vector32 end = frame.toWorld(i == 0 ? size : 0, i == 1 ? size : 0, i == 2 ? size : 0);
            Outlines.add(parent, List.of(new Point3(origin.x, origin.y, origin.z), new Point3(end.x, end.y, end.z)),
                    colors[i], name, false, false, 0f, false, view, overlayTop, overlayFilled, mappingKey);
        }
    }

    /** Adds the item's label to the scene at the origin of its frame. */
    public void addLabels(BranchGroup parent, Constraint view) {
        String label = getLabelText();
        if (label == null || label.isEmpty()) {
            return;
        }
        Transform3D place = new Transform3D();
        place.setTranslation(frame.getPosition());
        TransformGroup group = new TransformGroup(place);
        group.addChild(new Text2D(label, new Color3f(1, 1, 1), Font.SANS_SERIF, 12, Font.PLAIN));
        parent.addChild(group);
    }

    public boolean isOverlayTop() {
        return overlayTop;
    }

    public boolean isOverlayFilled() {
        return overlayFilled;
    }

    /** How wide the item is: its diameter. */
    public double getWidth() {
        return diameter;
    }

    public double getHeight() {
        return height;
    }

    /** The whole number among the item's values under the key, or -1 where there is none. */
    public int lookup(String key) {
        return properties == null ? -1 : properties.getInt(key, -1);
    }

    /** The value among the item's values that the query names: under its key, else without its strategy or number. */
    public Object lookupValue(String key) {
        return properties == null ? null : QueryBuilder.lookup(properties, new QueryBuilder(key));
    }

    /** The key of the item's values that its chosen point is kept under: its identifier. */
    public String getLookupKey() {
        return getIdentifier();
    }

    /**
     * Moves the point of the index.
     * @param entry the image that the point is moved in, or null
     * @param fire whether the item's change is told
     * @param mark whether the item is marked as changed
     */
    public void moveVertex(Vector32 point, int index, EntryNode entry, boolean fire, boolean mark) {
        points.set(index, new Point3(point.x, point.y, point.z));
        if (mark) {
            markDirty();
        }
        if (fire) {
            fireChanged();
        }
    }

    public void markDirty() {
        currentState++;
        modified = new Date();
    }

    /** Tells the item's project that it changed. */
    public void fireChanged() {
        if (document != null) {
            document.getNotifier().notify(ChangeType.STRUCTURE_MODIFIED,
                    getOwner() == null ? null : getOwner().getFileRecord(), false, this);
        }
    }

    public void updateBounds() {
        bounds = getBounds();
    }

    public List<Vector32> toVectors(List<Point3> points) {
        List<Vector32> vectors = new ArrayList<>();
        if (points != null) {
            for (Point3 point : points) {
                vectors.add(new Vector32(point));
            }
        }
        return vectors;
    }

    public int count() {
        return points == null ? 0 : points.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Draws the line through the item's points over the view. */
    public void paintOverlay(Constraint view, Graphics2D g) {
        Path2D line = new Path2D.Double();
        for (Vector32 point : toVectors(points)) {
            Point2 at = view.toScreen(point);
            if (at == null) {
                return;
            }
            if (line.getCurrentPoint() == null) {
                line.moveTo(at.x, at.y);
            } else {
                line.lineTo(at.x, at.y);
            }
        }
        if (closed && line.getCurrentPoint() != null) {
            line.closePath();
        }
        g.setColor(Constraint.colorFor(ItemState.UNSELECTED, getStyle(), colorIndex, null, view));
        g.draw(line);
    }

    /** Ends the loading of the item: it is made, and saved as it is. */
    public void afterLoad() {
        setInitialized(true);
        savedState = currentState;
    }

    /** Takes the item's points away. */
    public void reset() {
        points = new ArrayList<>();
        closed = false;
        setInitialized(false);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Whether the item is made: loaded, or made by the user. */
    public boolean isValid() {
        return initialized;
    }

    /** Whether the item is made, and in the view mode 2, which shows the items on their images, fitted to one. */
    public boolean isValid(int mode) {
        return isValid() && (mode != 2 || isTextureEnabled());
    }

    public ImageInfo getImage(int index) {
        return images.get(index);
    }

    public Frame2 getImageFrame(int index) {
        ImageInfo image = images.get(index);
        return image == null ? null : image.frame;
    }

    /** The frame that the item is sketched in: its own. */
    public Frame2 getSketchFrame() {
        return frame;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /** Whether the item is fixed to another. */
    public boolean isLinked() {
        return anchor != null;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isHidden() {
        return !isVisible();
    }

    /** The count of the steps of the drag going on, and the count when the item's shape was last made anew. */
    protected int dragStep;

    protected int lastDragStep;

    /** The edge and the scale handle of the item that are chosen, -1 where none is. */
    protected int selectedEdge = -1;

    protected int selectedScale = -1;

    /** Whether the grid on the item snaps the pointer. */
    protected boolean snapEnabled = true;

    /** Changes the item as the pointer drags it; whether it can be dragged: an item of no kind of its own can't. */
    public boolean handleDrag(boolean dragging, Constraint view, Pointer pointer, int x, int y, Vector32 cursor,
            boolean last, boolean keepSelection) {
        return false;
    }

    /** Places the item's shape in the frame, of the sizes, on the image: an item of no kind of its own has none. */
    public void place(Frame2 target, double width, double length, ImageItem image) {
    }

    /** Whether the item is as it should be: 1 where it is, 0 where it is not, -1 where it is not made yet. */
    public int checkValidity() {
        return isValid() ? 1 : -1;
    }

    /**
     * {@link #checkValidity()} in the view mode: in the mode 2, which shows the items on their images, an item that
     * is fitted to no image is not as it should be.
     */
    public int getCheckStatus(int mode) {
        int status = checkValidity();
        return status == 1 && !isValid(mode) ? 0 : status;
    }

    /** Whether the user gave values in place of the item's own. */
    public boolean hasImport() {
        return overrides != null && !overrides.isEmpty();
    }

    /** 1 where the item takes values given in place of its own, 0 where it has its own only. */
    public int getImportState() {
        return hasImport() ? 1 : 0;
    }

    /** Takes again what the item makes of the values given in place of its own: an item of no kind of its own makes nothing. */
    public void updateImport() {
    }

    /** Brings the sizes that the item makes of its points up to date: an item of no kind of its own makes none. */
    public void updateDimensions() {
    }

    /** Adds the item to the scene as it is edited: the line through its points, drawn as chosen. */
    public void buildEditScene(BranchGroup parent, Constraint view, int mode, int freeDim) {
        Outlines.add(parent, points, null, getStyle(), closed, false, 0f, true, view, overlayTop, overlayFilled,
                view == null ? "" : mappingKey(view.getViewKey()));
    }

    @Deprecated
    public void drawForMode(Constraint view, Graphics2D g, int mode, int freeDim) {
        paint(view, g);
    }

    /** How far the point lies from the item where the pointer picks it. */
    public double pickDistance(double x, double y, double z) {
        return distanceTo(x, y, z);
    }

    /** How far the point lies from the line through the item's points. */
    public double outlineDistance(double x, double y, double z) {
        if (points.size() < 2) {
            return distanceTo(x, y, z);
        }
        double distance = Double.POSITIVE_INFINITY;
        int count = closed ? points.size() : points.size() - 1;
        for (int i = 0; i < count; i++) {
            Vector32 a = new Vector32(points.get(i));
            Vector32 b = new Vector32(points.get((i + 1) % points.size()));
            Vector32 p = new Vector32(x, y, z);
            Vector3 along = AngleUtils.vectorBetween(a, b);
            double t = along.lengthSquared() == 0 ? 0
                    : Math.max(0, Math.min(1, AngleUtils.vectorBetween(a, p).dot(along) / along.lengthSquared()));
            distance = Math.min(distance, AngleUtils.distance(AngleUtils.offsetPoint(a, along, t), p));
        }
        return distance;
    }

    /** The box of the item's points that the pointer picks it in. */
    public PickTool getPickBox() {
        return PickTool.of(points);
    }

    /** Whether the box that the user drags holds a point of the item. */
    public boolean intersects(PickTool box) {
        for (Point3 point : points) {
            if (box.contains(point)) {
                return true;
            }
        }
        return false;
    }

    /** The item's values, with the given ones and new settings of a grid on it under the type's key. */
    public PropertyMap buildGridProperties(String nodeType, PropertyMap existing) {
        PropertyMap h = copyProperties();
        if (existing != null) {
            h.putAll(existing);
        }
        h.put(nodeType, new GridSettings());
        return h;
    }

    /** The index of the edge that the view shows within the tolerance of the pixel, or -1: an item of no kind of its own has none. */
    public int findEdge(int x, int y, Constraint view, Vector32 cursor, double tolerance) {
        return -1;
    }

    /** Writes the item as {@link #readFrom} reads it: the number of its lines, then each line. */
    public void write(ExportWriter out) {
        List<String> lines = getTextLines();
        try {
            out.writeInt(lines.size());
            for (String line : lines) {
                out.writeUTF(line);
            }
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Adds the surface of the sizes about the origin of its frame to the scene: its outline, or its face where it is
     * filled; its copy moved along its normal by its thickness where it is offset; and where its bounds are shown,
     * the outline of its nominal sizes in the item's frame.
     * @param invertNormal whether the copy is moved against the normal
     * @param dynamic whether the branch can be taken out of the scene again
     * @return whether any geometry was added
     */
    public boolean buildSurfaceGroup(BranchGroup parent, Frame2 frame, Frame2 surfaceFrame, double width,
            double length, double depth, double nominalWidth, double nominalLength, double nominalDepth,
            Constraint view, boolean boundsVisible, boolean fill, boolean offset, boolean invertNormal, String style,
            String mappingKey, boolean dynamic, boolean overlayTop, boolean overlayFilled, int sideIndex,
            int colorIndex, int selected, String type, int thickness) {
        Frame2 shape = surfaceFrame != null ? surfaceFrame : frame;
        if (shape == null) {
            return false;
        }
        BranchGroup group = new BranchGroup();
        if (dynamic) {
            group.setCapability(BranchGroup.ALLOW_DETACH);
        }
        int color = colorIndex + Math.max(sideIndex, 0);
        boolean highlight = selected >= 0;
        Outlines.add(group, shape.getCorners(0, 0, 0, width, length), color, style, true, fill, 0f, highlight, view,
                overlayTop, overlayFilled, mappingKey);
        if (offset && thickness > 0) {
            double shift = (invertNormal ? -1 : 1) * getOffsetStep() * thickness;
            Outlines.add(group, shape.getCorners(0, 0, shift, width, length), color, style, true, false, 0f,
                    highlight, view, overlayTop, overlayFilled, mappingKey);
        }
        if (boundsVisible && frame != null) {
            Outlines.add(group, frame.getCorners(0, 0, 0, nominalWidth, nominalLength), color, style, true, false,
                    0f, false, view, overlayTop, overlayFilled, mappingKey);
        }
        parent.addChild(group);
        return true;
    }

    /** How far the offset copy of the item lies from it for each step of its thickness. */
    public double getOffsetStep() {
        return Project2.offsetStep;
    }

    public Point3 vertexAt(int index) {
        return points.get(index);
    }

    /** Whether the item can't be changed at all: as {@link #isLocked(String)} tells for no key. */
    public boolean isLocked() {
        return isLocked(null);
    }

    /** The handles of the item that are chosen. */
    public Selection getSelection() {
        return new Selection(selectedIndex, selectedEdge, selectedScale);
    }

    public int getSelectedEdge() {
        return selectedEdge;
    }

    /** Chooses the handle of the item that the view shows at the pixel: its point there, else its edge there. */
    public void selectAt(int x, int y, Constraint view, Vector32 cursor, double tolerance) {
        selectedIndex = indexAt(x, y, view, cursor, tolerance);
        selectedEdge = selectedIndex == -1 ? findEdge(x, y, view, cursor, tolerance) : -1;
    }

    /** Drops the chosen handles unless they are kept. */
    public void updateSelection(boolean keep) {
        if (!keep) {
            selectedIndex = -1;
            selectedEdge = -1;
            selectedScale = -1;
        }
    }

    /** The ends of the edge of the index, from its point to the next one, or null where there is no such edge. */
    public List<Vector32> getEdgePoint(int edge) {
        if (edge < 0 || edge >= points.size() || points.size() < 2) {
            return null;
        }
        return toVectors(List.of(points.get(edge), points.get((edge + 1) % points.size())));
    }

    public Color getStateColor(ItemState state) {
        return Constraint.colorFor(state, getStyle(), colorIndex, null, null);
    }

    /** Draws a dashed guide over the view from the point to the one it should be at. */
    public void drawGuide(Point3 from, Point3 to, Frame2 frame, Constraint view, Graphics2D g, Color color) {
        Point2 a = view.toScreen(new Vector32(from));
        Point2 b = view.toScreen(new Vector32(to));
        if (a == null || b == null) {
            return;
        }
        Stroke before = g.getStroke();
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f));
        g.setColor(color);
        g.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
        g.setStroke(before);
    }

    /**
     * Tells the item's project of the change.
     * @param adjusting whether the change is a step of one going on, which the windows need not show yet
     */
    public void notifyChange(ChangeType type, boolean adjusting) {
        if (getDocument() != null) {
            getDocument().getNotifier().notify(type, getOwner() == null ? null : getOwner().getFileRecord(), adjusting,
                    this);
        }
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    /** Whether the item has an image to fit it to. */
    public boolean isTextureEnabled() {
        return !images.isEmpty();
    }

    /** 1 while a tool still makes or changes the item, 0 once it is done. */
    public int getStatus() {
        return isActive() ? 1 : 0;
    }

    /** The values that the item was loaded with. */
    public PropertyMap getEntries() {
        return copyProperties();
    }

    /** The other items of the item's folder. */
    public List<Attachment> getChildren() {
        List<Attachment> children = new ArrayList<>();
        if (getOwner() != null) {
            getOwner().forEachChild(child -> {
                if (child != this) {
                    children.add(child);
                }
            });
        }
        return children;
    }
}
