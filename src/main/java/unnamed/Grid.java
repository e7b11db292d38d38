package unnamed;

import geom.ClickPoint;
import geom.Point2;
import geom.Vector2;
import geom.Vector32;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A grid of square cells over a plane; points fall in the cells by their first two coordinates. */
class Grid {

    private final ClickPoint origin;
    private final int columns;
    private final int rows;
    private final double step;
    private final boolean centered;
    private final List<GridItem> cells = new ArrayList<>();
    private final List<List<GridItem>> buckets = new ArrayList<>();
    private List<Vector32> points = new ArrayList<>();
    private double lowest;
    private double highest;

    /**
     * @param step the width of a cell
     * @param centered whether the origin is the middle of the first cell; else its corner
     */
    Grid(ClickPoint origin, int columns, int rows, double step, boolean centered) {
        this.origin = origin;
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        this.step = step;
        this.centered = centered;
        for (int index = 0; index < this.columns * this.rows; index++) {
            cells.add(new GridItem(index % this.columns, index / this.columns));
            buckets.add(new ArrayList<>());
        }
    }

    /**
     * Puts the index of each point into its cell.
     * @param stride how many points apart those taken are
     * @param filter what tells the points taken, or null for all
     * @param append whether the cells keep what they held; else they are emptied first
     * @param sort whether each cell's points are put in the order of their heights, the third coordinates
     */
    void fill(List<Vector32> points, int stride, Predicate<Vector32> filter, boolean append, boolean sort) {
        if (!append) {
            cells.forEach(cell -> cell.getItems().clear());
        }
        this.points = points;
        for (int i = 0; i < points.size(); i += Math.max(1, stride)) {
            Vector32 point = points.get(i);
            Vector2 place = locate(point.x, point.y);
            int column = (int) Math.floor(place.x);
            int row = (int) Math.floor(place.y);
            if ((filter == null || filter.test(point)) && column >= 0 && column < columns && row >= 0 && row < rows) {
                cells.get(row * columns + column).getItems().add(i);
            }
        }
        if (sort) {
            cells.forEach(cell -> cell.getItems().sort(Comparator.comparingDouble(index -> this.points.get(index).z)));
        }
    }

    void forEachCell(Consumer<GridItem> action) {
        cells.forEach(action);
    }

    /** Puts each cell that has a value into the bucket of its index. */
    void process() {
        for (int index = 0; index < cells.size(); index++) {
            buckets.get(index).clear();
            if (cells.get(index).getValue() != null) {
                buckets.get(index).add(cells.get(index));
            }
        }
    }

    /** Finds the range of the heights of the cells' features, which {@link #label(String, int, boolean)} shades by. */
    void update() {
        lowest = Double.POSITIVE_INFINITY;
        highest = Double.NEGATIVE_INFINITY;
        for (GridItem cell : cells) {
            if (cell.getValue() instanceof Feature feature) {
                lowest = Math.min(lowest, feature.points.z);
                highest = Math.max(highest, feature.points.z);
            }
        }
    }

    /**
     * Writes a picture of the grid to the file: each cell with a feature in the grey of its height, the highest white.
     * @param size the width of a cell in pixels
     * @param lines whether the cells are outlined
     */
    void label(String file, int size, boolean lines) {
        BufferedImage image = new BufferedImage(columns * size, rows * size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        for (GridItem cell : cells) {
            int x = cell.column * size;
            int y = (rows - 1 - cell.row) * size;
            if (cell.getValue() instanceof Feature feature) {
                float share = highest > lowest ? (float) ((feature.points.z - lowest) / (highest - lowest)) : 1;
                graphics.setColor(new Color(share, share, share));
                graphics.fillRect(x, y, size, size);
            }
            if (lines) {
                graphics.setColor(Color.GRAY);
                graphics.drawRect(x, y, size - 1, size - 1);
            }
        }
        graphics.dispose();
        ImageWriter.write(image, new File(file), ImageFormat.forFile(new File(file)));
    }

    /** The column and row that the point falls in, with the share of the cell. */
    Vector2 locate(double x, double y) {
        double shift = centered ? 0.5 : 0;
        return new Vector2((x - origin.x) / step + shift, (y - origin.y) / step + shift);
    }

    /** The indices of the cells within the count of columns and rows of the place's cell, its own among them. */
    List<Integer> neighbors(double column, double row, int columnReach, int rowReach) {
        List<Integer> found = new ArrayList<>();
        int middleColumn = (int) Math.floor(column);
        int middleRow = (int) Math.floor(row);
        for (int r = Math.max(0, middleRow - rowReach); r <= Math.min(rows - 1, middleRow + rowReach); r++) {
            for (int c = Math.max(0, middleColumn - columnReach); c <= Math.min(columns - 1, middleColumn + columnReach); c++) {
                found.add(r * columns + c);
            }
        }
        return found;
    }

    List<List<GridItem>> getBuckets() {
        return buckets;
    }

    /** The middle of the cell in the plane. */
    Point2 project(GridItem cell) {
        double shift = centered ? 0 : 0.5;
        return new Point2(origin.x + (cell.column + shift) * step, origin.y + (cell.row + shift) * step);
    }
}
