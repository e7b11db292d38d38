/*
 * A model item with a title, an optional owning folder, a mutable placement matrix and a property
 * map. Its path and global placement are built by walking up to the owner and its document.
 * Placement changes go through update, which premultiplies and records change flags; commit then
 * refreshes the windows and the owner's record once and clears the flags. Picking treats the item
 * as a single point, its origin, compared in the view's plane.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

/** An item of a model: its title, its place in the model's tree, its placement in space and its properties. */
public class Attachment implements Target2, ModelWrapper {

    Document3 owner;
    private String title;
    private final PropertyMap properties = new PropertyMap();

    private final Matrix2 transform = Angles.identity();
    private boolean visible = true;
    /**
     * Bit flags collected by update since the last commit.
     */
    private int changes;
    private Date created = new Date();
    private Date modified;

    public Attachment(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    /** The folder that holds the item, or null for the top of a model. */
    public Document3 getOwner() {
        return owner;
    }

    /** Where the item is in the model's tree: the titles from its top, apart by slashes. */
    public String getPath() {
        // Recurses through the owners: an item b in a top-level folder a gives a/b.
        return owner == null ? title : owner.getPath() + "/" + title;
    }

    /** The title as the name of an XML element: each character that such a name can't hold replaced by an underscore. */
    public String getTagName() {
        // A null title becomes the text null. Characters other than letters, digits, underscore,
        // dot and hyphen become underscores, and a name that doesn't start with a letter gets an
        // underscore in front, so 3 d gives _3_d.
        String name = String.valueOf(title).replaceAll("[^\\p{L}\\p{N}_.-]", "_");
        return name.isEmpty() || !Character.isLetter(name.charAt(0)) ? "_" + name : name;
    }

    @Override
    public String identifier() {
        return getPath();
    }

    /** The property under the key: the name is the title, and whether the item is drawn is whether it is visible. */
    @Override
    public Object get(Object key) {
        // The name and the drawn state live in fields rather than the map, so get and setProperty
        // must treat the same keys alike.
        if (key == PropertyKey2.NAME) {
            return title;
        }
        return key == DrawMode.DRAWN ? visible : properties.get(key);
    }

    @Override
    public void setProperty(Object key, Object value) {
        if (key == PropertyKey2.NAME) {
            title = String.valueOf(value);
        } else if (key == DrawMode.DRAWN) {
            // Any value but Boolean.TRUE hides the item, null included.
            visible = Boolean.TRUE.equals(value);
        } else {
            properties.put(key, value);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public geom.Transform getTransform() {
        return new geom.Transform(transform);
    }

    public void setTransform(Matrix2 matrix) {
        transform.set(matrix);
    }

    /** Where the item's placement puts its origin. */
    public Vector32 getPosition() {
        Vector3d position = new Vector3d();
        transform.get(position);
        return new Vector32(position.x, position.y, position.z);
    }

    /** Whether the item can be changed in the mode: it can be turned and moved, though not in the mode that only shows. */
    public boolean isApplicable(ViewMode2 mode, Object constraint) {
        // True for every mode but DEFAULT; the constraint plays no part.
        return mode != ViewMode2.DEFAULT;
    }

    /**
     * The axes that a change of the mode is made along.
     * @param local whether they are the item's own; else they are the model's
     */
    public Matrix2 resolve(ViewMode2 mode, boolean local) {
        Matrix2 axes = Angles.identity();
        // Local axes take the item's rotation and scale but no translation; model axes are the
        // identity.
        if (local) {
            Matrix3d turn = new Matrix3d();
            transform.getRotationScale(turn);
            axes.setRotationScale(turn);
        }
        return axes;
    }

    /** How many items a change of this one moves. */
    public int getCount() {
        return 1;
    }

    /** Adds the change to the item's placement; the flags tell what it changed. */
    public void update(Matrix2 change, int flags) {
        // Premultiplying applies the change after the current placement, in the model's frame; the
        // other order would apply it along the item's own axes.
        transform.mul(change, transform);
        changes |= flags;
    }

    /**
     * Ends the changes made since the last end: the program's windows show the item where it is now, and the record of
     * a model item is set to its values.
     */
    public void commit() {
        // The windows and the record are touched only after a change, but the flags are cleared
        // either way.
        if (changes != 0) {
            WindowManager.getActive().ifPresent(WindowManager::refresh);
            // Only a Constrainable item whose owner has a query gets its record updated.
            if (this instanceof Constrainable item && owner != null && owner.getQuery() != null) {
                owner.getQuery().update(item);
            }
        }
        changes = 0;
    }

    /**
     * Adds the line of the item to a report: its title, moved in by its depth in the tree.
     * @param colors the colours that the report names
     */
    public void appendTo(List<String> lines, int depth, Attachment root, ArrayList<Color> colors, Matrix2 matrix) {
        lines.add("\t".repeat(depth) + title);
    }

    /**
     * Adds the line of the item to a detailed report: its title and its position, moved by the matrix.
     * @param all whether an item that is not shown is written too
     * @param timestamp whether the report ends in its time
     */
    public void appendDetailsTo(List<String> lines, int depth, Attachment root, Matrix2 matrix, String unit, boolean all,
            boolean timestamp) {
        if (all || visible) {
            Vector32 position = Geometry.transformPoint(getPosition(), matrix);
            // Tab-separated columns of title, x, y, z and unit, after one tab for each depth
            // level.
            lines.add("\t".repeat(depth) + title + "\t" + position.x + "\t" + position.y + "\t" + position.z + "\t" + unit);
        }
    }

    public String getName() {
        return title;
    }

    /**
     * How many of the item's points, its origin, lie within the radius of the place that the pixel of the constraint's
     * device shows.
     * @param eye where the view is seen from
     */
    public int computeCount(int x, int y, Constraint constraint, Vector32 eye, double radius) {
        AudioDevice device = constraint.getDevice();
        // A constraint without a device picks nothing.
        if (device == null) {
            return 0;
        }
        Vector32 place = device.pointAt(x, y);
        Vector32 origin = getPosition();
        // Only x and y are compared. An origin at (3, 4) lies exactly 5 from a place at (0, 0), so
        // with radius 5 it counts 1.
        return Math.hypot(origin.x - place.x, origin.y - place.y) <= radius ? 1 : 0;
    }

    /** The index of the first of the item's points within the radius of the pixel's place, or -1 where none is. */
    public int computeLowerBound(int x, int y, Constraint constraint, Vector32 eye, double radius) {
        // The count is 0 or 1, so the bound is -1 or 0.
        return computeCount(x, y, constraint, eye, radius) - 1;
    }

    /** The index of the last of the item's points within the radius of the pixel's place, or -1 where none is. */
    public int computeUpperBound(int x, int y, Constraint constraint, Vector32 eye, double radius) {
        return computeCount(x, y, constraint, eye, radius) - 1;
    }

    /**
     * How many of the item's points lie within the radius of the pixel's place while the transform is being made: none
     * where the transform moves another item.
     * @param position where the view is seen from, as the constraint fills it
     */
    public int computeFullLimit(int x, int y, PickTransform transform, Constraint constraint, Vector32 eye,
            geom.Vector3 position, double radius) {
        // A null transform means no transform is in progress, so the item counts as usual.
        if (transform != null && transform.getTarget() != this) {
            return 0;
        }
        return computeCount(x, y, constraint, eye, radius);
    }

    public Date getCreationDate() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /** When the item was last changed, or null where it was not since it was made. */
    public Date getLastModifiedDate() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    /** The item's own properties, by key. */
    public PropertyMap getProperties() {
        return properties;
    }

    /** The state of the item now, to set it back to later: its placement. */
    public Object getState() {
        // The state later handed back to restoreState is the placement from getTransform.
        return getTransform();
    }

    /** The item's placement in the program's space: in its document's placement. */
    public geom.Transform getGlobalTransform() {
        Document4 document = owner == null ? null : owner.getDocument();
        // Without an owner or a document, the global placement is just the item's own.
        geom.Transform global = new geom.Transform(document == null ? Angles.identity() : document.getMatrix(false));
        // The document's matrix times the item's own transform places the item inside its
        // document's placement.
        global.mul(transform);
        return global;
    }

    /** Moves the item by the vector. */
    public void update(Vector32 move) {
        Matrix2 change = Angles.identity();
        change.setTranslation(move);
        // The translation-only change goes through update, so it is premultiplied and flagged as
        // MOVED for commit.
        update(change, Command.MOVED);
    }

    /**
     * Sets the item back to the state and makes the change from there.
     * @see Command#transform(Matrix2, Object, boolean, boolean, boolean, boolean)
     */
    public void restoreState(Matrix2 change, Object state, boolean turns, boolean moves, boolean repaint, boolean preview) {
        Command.of(this).transform(change, state, turns, moves, repaint, preview);
    }

    public void applyTransform(Matrix2 change, Object state, boolean turns, boolean moves, boolean repaint,
            boolean preview) {
        // Does exactly what restoreState does.
        restoreState(change, state, turns, moves, repaint, preview);
    }

    public void setPosition(geom.Vector3 position) {
        // Sets the translation in place and keeps rotation and scale; no change flag is recorded,
        // so commit won't refresh for it.
        transform.setTranslation(position);
    }
}
