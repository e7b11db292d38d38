package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

/**
 * An image placed in space: its position and the three axes of its orientation. Where
 * the points are not given, they are read from the file: four lines of three numbers,
 * apart by blanks, commas or semicolons.
 */
class ImageItem {

    private final Point3d[] points;

    ImageItem(Path path, Point3d[] points) {
        this.points = points != null ? points : readPoints(path);
    }

    private static Point3d[] readPoints(Path path) {
        List<Point3d> points = new ArrayList<>();
        try {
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
        if (points.size() < 4) {
            throw new IllegalArgumentException(path + ": " + points.size() + " / 4");
        }
        return points.toArray(new Point3d[0]);
    }

    Point3d firstPoint() {
        return points[0];
    }

    Point3d secondPoint() {
        return points[1];
    }

    Point3d thirdPoint() {
        return points[2];
    }

    Point3d fourthPoint() {
        return points[3];
    }
}
