/*
 * Represents one image item whose placement comes from four points. The points are either given
 * directly or parsed from the item's own file, at once or on first use. The first point is the
 * centre, and the other three are the columns of the rotation and give the extents. Most other
 * state is plain fields with setters. setResolution and setTiled also reach the environment's
 * resolver and the resolution. process connects a background task's progress events to a callback,
 * has a PageTiler render the file into the output folder, and clears the task afterwards.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;
import geom.Vector3;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import org.apache.commons.io.FilenameUtils;
import org.jogamp.vecmath.Point3d;

/**
 * An image placed in space: its position and the three axes of its orientation. Where
 * the points are not given, they are read from the file: four lines of three numbers,
 * apart by blanks, commas or semicolons. The item is named after its file; its layer holds
 * the variants of its image, and its tiles are described by its config and properties.
 */
class ImageItem {

    /** How the files of an item are named: its descriptor is the item's name. */
    static final OutputVariant NAMING = OutputVariant.DESCRIPTOR;

    /**
     * Stays null only while a lazily built item has not yet read its file.
     */
    private Point3d[] points;
    private final Path path;
    private final ItemConfig config = new ItemConfig();
    private final Map<String, Object> properties = new HashMap<>();
    private BackgroundTask task;
    private Resolution resolution;
    private Matrix2 transform;
    private boolean tiled;
    private boolean dirty;
    private int margin;
    private int scale;
    private int opacity;
    private String subject;
    private TypedValue title;
    private Date date;
    private String baseName;

    ImageItem(Path path, Point3d[] points) {
        this.path = path;
        // Without given points the file is read at once, so a missing or short file makes
        // construction fail with UncheckedIOException or IllegalArgumentException.
        this.points = points != null ? points : readPoints(path);
    }

    /** @param lazy whether the points are read from the file only when they are first asked for */
    ImageItem(Path path, Point3d[] points, boolean lazy) {
        this.path = path;
        // With lazy set and no points, the field stays null and the first accessor reads the file
        // through points(), so any read error appears at that call.
        this.points = points != null || lazy ? points : readPoints(path);
    }

    private static Point3d[] readPoints(Path path) {
        List<Point3d> points = new ArrayList<>();
        try {
            // Each line is trimmed and split on runs of whitespace, commas or semicolons, so 1.0,
            // 2;3 gives (1, 2, 3). Lines with fewer than three fields, such as blank lines, are
            // skipped, fields past the third are ignored, and a non-numeric field throws
            // NumberFormatException.
            for (String line : Files.readAllLines(path)) {
                String[] values = line.trim().split("[\\s,;]+");
                if (values.length >= 3) {
                    points.add(new Point3d(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                            Double.parseDouble(values[2])));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // At least four points are needed. Any extra points are kept, and getBounds looks at all
        // of them. The message gives the count found over four.
        if (points.size() < 4) {
            throw new IllegalArgumentException(path + ": " + points.size() + " / 4");
        }
        return points.toArray(new Point3d[0]);
    }

    private Point3d[] points() {
        // Reads the file once, on the first call after the constructor left the points null. Later
        // calls reuse the same array.
        if (points == null) {
            points = readPoints(path);
        }
        return points;
    }

    Point3d firstPoint() {
        return points()[0];
    }

    Point3d secondPoint() {
        return points()[1];
    }

    Point3d thirdPoint() {
        return points()[2];
    }

    Point3d fourthPoint() {
        return points()[3];
    }

    /** The item's name: that of its file, without the extension. */
    String getName() {
        // String.valueOf turns a path with no file name into the text null, which then becomes the
        // name.
        return FilenameUtils.getBaseName(String.valueOf(path.getFileName()));
    }

    Path getPath() {
        return path;
    }

    /** The source image of the item: its file. */
    Path getSourcePath() {
        return path;
    }

    FileTypes getFileTypes() {
        return FileTypes.of(path.toFile());
    }

    int getPageIndex() {
        return 0;
    }

    SceneLayer getLayer() {
        // A new layer object is made on every call.
        return new SceneLayer(path);
    }

    ItemConfig getConfig() {
        return config;
    }

    Map<String, Object> getProperties() {
        return properties;
    }

    /** The task that renders the item's tiles, while one does. */
    BackgroundTask getTask() {
        return task;
    }

    /** The keywords among the item's properties, or none. */
    static String keywordsOf(ImageItem item) {
        // A missing key gives the empty string, and a key mapped to null gives the text null.
        return String.valueOf(item.properties.getOrDefault("keywords", ""));
    }

    /** Sets the resolution that the item is tiled in; its tiles are then the layer that the documents are placed on. */
    void setResolution(Resolution resolution) {
        this.resolution = resolution;
        // The resolution is also handed to the environment's resolver, so the setting reaches
        // beyond this item.
        Environment.getResolver().setResolution(resolution);
    }

    void setTransform(Matrix2 transform) {
        this.transform = transform;
    }

    /** Once the item is tiled, the layer of its resolution is drawn. */
    void setTiled(boolean tiled) {
        this.tiled = tiled;
        // Without a resolution only the flag changes. A later setResolution does not apply the
        // earlier flag to the new resolution.
        if (resolution != null) {
            resolution.setActive(tiled);
        }
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    void setMargin(int margin) {
        this.margin = margin;
    }

    void setScale(int scale) {
        this.scale = scale;
    }

    void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    void setSubject(String subject) {
        this.subject = subject;
    }

    void setTitle(TypedValue title) {
        this.title = title;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    /** Where the item is: its first point. */
    Point3d getCenter() {
        return firstPoint();
    }

    /** How the item is turned: its other three points are its axes. */
    Matrix2 getRotation() {
        Matrix2 rotation = new Matrix2();
        // Starting from the identity keeps the fourth row and column of the homogeneous matrix.
        // Each axis point fills a column whose last entry is zero, so the columns act as
        // directions, not positions.
        rotation.setIdentity();
        rotation.setColumn(0, secondPoint().x, secondPoint().y, secondPoint().z, 0);
        rotation.setColumn(1, thirdPoint().x, thirdPoint().y, thirdPoint().z, 0);
        rotation.setColumn(2, fourthPoint().x, fourthPoint().y, fourthPoint().z, 0);
        return rotation;
    }

    /** How wide the item is: the length of its first axis. */
    double getExtentX() {
        // The width is the second point's distance from the origin, so an axis of (3, 4, 0) gives
        // a width of 5.
        return secondPoint().distance(new Point3d());
    }

    /** How high the item is: the length of its second axis. */
    double getExtentY() {
        return thirdPoint().distance(new Point3d());
    }

    /** The document that the item's file is. */
    ExternalResource getResource() {
        return new ExternalResource(path);
    }

    /**
     * The corner of the box about the item's points that lies farthest along the direction.
     * @param rule the rule of the pick that asks
     */
    Vector32 getBounds(PickRule rule, Vector3 direction) {
        // For each coordinate, the corner takes the largest value among all points where the
        // direction's component is zero or positive, and the smallest where it is negative. For
        // example, direction (1, -1, 0) over the points (0,0,0) and (2,3,1) gives (2, 0, 1).
        // Calling this on a lazy item may read its file.
        double[] along = { direction.x, direction.y, direction.z };
        double[] corner = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            corner[axis] = along[axis] >= 0 ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
            for (Point3d point : points()) {
                double[] coordinates = { point.x, point.y, point.z };
                corner[axis] = along[axis] >= 0 ? Math.max(corner[axis], coordinates[axis])
                        : Math.min(corner[axis], coordinates[axis]);
            }
        }
        return new Vector32(corner);
    }

    String getBaseName() {
        return baseName;
    }

    void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /**
     * Renders the item's tiles into the output folder with the page tiler, telling the progress in
     * percent. The options of the disk space frame's form that the tiler has no setting for are not
     * taken: the compression, the verify, pad, name and size choices, the format and the scale.
     * @return whether the tiles were written
     */
    boolean process(String outputFolder, String compression, boolean verify, boolean pad, boolean namesByOffset,
            boolean keepSize, String format, IntConsumer progress, double scale) {
        // A fresh task is made on each call and is visible through getTask until rendering ends.
        // The finally block clears it even when render throws.
        task = new BackgroundTask() {
        };
        // Only progress events are forwarded, with their new value cast to Integer.
        task.addPropertyChangeListener(event -> {
            if ("progress".equals(event.getPropertyName())) {
                progress.accept((Integer) event.getNewValue());
            }
        });
        // getFileTypes and getSourcePath both derive from the item's path, so the tiler always
        // reads the item's own file.
        PageTiler tiler = new PageTiler(getPageIndex(), getName(), getFileTypes(), getSourcePath().toFile(), Paths.get(outputFolder));
        tiler.owner = this;
        tiler.keywords = keywordsOf(this);
        try {
            return tiler.render(task);
        } finally {
            task = null;
        }
    }
}
