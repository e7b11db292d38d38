package unnamed;

import geom.Matrix2;
import geom.Vector32;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A folder of a model: the items that it holds, in the project that it belongs to. */
public class Document3 extends Attachment {

    private final List<Attachment> children = new ArrayList<>();
    private final Document4 document;
    private FileRecord fileRecord;

    public Document3(String title, Document4 document) {
        super(title);
        this.document = document;
    }

    /** The model items that the attachment holds: itself where it is one, else those in its folders. */
    public static List<Constrainable> itemsOf(Attachment attachment) {
        List<Constrainable> items = new ArrayList<>();
        if (attachment instanceof Constrainable item) {
            items.add(item);
        } else if (attachment instanceof Document3 folder) {
            folder.forEachItem(child -> {
                if (child instanceof Constrainable item) {
                    items.add(item);
                }
            });
        }
        return items;
    }

    /** The project that the folder belongs to. */
    public Document4 getDocument() {
        return document;
    }

    /** The unit that the folder's lengths are given in. */
    public LengthUnit getUnits() {
        return LengthUnit.METRE;
    }

    /** Whether the folder's items can be drawn see-through: a folder with none has nothing to draw. */
    public boolean supportsTransparency() {
        return !children.isEmpty();
    }

    public void add(Attachment child) {
        add(child, -1);
    }

    /** Adds the item at the index among the folder's items; at their end where the index is not one of theirs. */
    public void add(Attachment child, int index) {
        child.owner = this;
        children.add(index >= 0 && index <= children.size() ? index : children.size(), child);
    }

    /** The record that the files taken into the folder are kept in. */
    public FileRecord getFileRecord() {
        if (fileRecord == null) {
            fileRecord = new FileRecord(this);
        }
        return fileRecord;
    }

    /** Takes the item out of the folder. */
    public void remove(Attachment child) {
        if (children.remove(child)) {
            child.owner = null;
        }
    }

    public void forEachChild(Consumer<Attachment> action) {
        children.forEach(action);
    }

    /** Runs the action on each folder that the folder holds. */
    public void forEachBatch(Consumer<Document3> action) {
        for (Attachment child : children) {
            if (child instanceof Document3 folder) {
                action.accept(folder);
            }
        }
    }

    /** Runs the action on each item in the folder and in its folders, the folders too. */
    public void forEachItem(Consumer<Attachment> action) {
        for (Attachment child : children) {
            action.accept(child);
            if (child instanceof Document3 folder) {
                folder.forEachItem(action);
            }
        }
    }

    /**
     * What the names of the folder's items begin with in a report.
     * @param addPrefix whether they begin with the folder's title; else with nothing
     */
    public String prefix(Attachment item, boolean addPrefix) {
        return addPrefix ? getTagName() + "." : "";
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public void appendTo(List<String> lines, int depth, Attachment root, ArrayList<Color> colors, Matrix2 matrix) {
        super.appendTo(lines, depth, root, colors, matrix);
        for (Attachment child : children) {
            child.appendTo(lines, depth + 1, root, colors, matrix);
        }
    }

    @Override
    public void appendDetailsTo(List<String> lines, int depth, Attachment root, Matrix2 matrix, String unit, boolean all,
            boolean timestamp) {
        super.appendDetailsTo(lines, depth, root, matrix, unit, all, timestamp);
        for (Attachment child : children) {
            child.appendDetailsTo(lines, depth + 1, root, matrix, unit, all, timestamp);
        }
    }

    /** The project that the folder belongs to, where it is kept in a file; else null. */
    public ExternalResource getResource() {
        return document instanceof ExternalResource resource ? resource : null;
    }

    /** Sets the colour that the folder's items are drawn in. */
    public void setColor(Color color) {
        setProperty(DrawMode.COLOR, color);
    }

    /**
     * Adds a folder of the title to the folder of the parent record, or to this folder where there is none.
     * @return the record of the new folder
     */
    public FileRecord addFolder(String title, FileRecord parent) {
        Document3 folder = new Document3(title, document);
        (parent != null ? parent.getFolder() : this).add(folder);
        return folder.getFileRecord();
    }

    /** Whether the folder is listed as one assembly. */
    public boolean isAssemblyListed() {
        return Boolean.TRUE.equals(get(ModelProperty.LIST_ASSEMBLY));
    }

    /**
     * The clicks on the folder's items that lie within the distance of the place that the pixel of the device's view
     * shows, each at its item's origin.
     * @param filter what tells the items that may be taken
     * @param hidden whether the items that are not shown may be taken too
     */
    public List<ClickEvent> collect(int x, int y, AudioDevice device, Predicate<Candidate> filter, double distance,
            boolean hidden) {
        Vector32 place = device.pointAt(x, y);
        List<ClickEvent> clicks = new ArrayList<>();
        for (Constrainable item : itemsOf(this)) {
            Vector32 origin = item.getPosition();
            if ((hidden || item.isVisible()) && filter.test(item)
                    && Math.hypot(origin.x - place.x, origin.y - place.y) <= distance) {
                ClickEvent click = new ClickEvent(new ClickSource(origin));
                click.setOwner(item, ClickKind.ITEM);
                clicks.add(click);
            }
        }
        return clicks;
    }

    /** What the folder's shape is: its first item, or the folder itself where it holds none. */
    public Attachment getGeometry() {
        return children.isEmpty() ? this : children.get(0);
    }

    /** Counts the folder's items, and those in its folders, into the counter by the step; returns the count now. */
    public long a(AtomicLong counter, int step) {
        forEachItem(item -> counter.addAndGet(step));
        return counter.get();
    }

    /** Does the work for each model item in the folder. */
    public void e(Consumer<Constrainable> action) {
        itemsOf(this).forEach(action);
    }
}
