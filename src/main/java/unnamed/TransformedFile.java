/*
 * Rewrites a PTX file in place, one scan at a time. For each scan it reads two size lines and
 * eight header lines, moves the position, axes and registration by the transform, writes the new
 * header, and copies the point lines unchanged. Output goes to a temporary file in the same
 * folder, which replaces the original only after the whole file has been written; any exception
 * before that leaves the original as it was.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geom.Matrix2;

/**
 * A PTX point cloud file whose scans are moved: each scan's header holds its size, the scanner's
 * position and axes, and its registration as a 4x4 matrix whose last line is the translation; its
 * points follow, a line each.
 */
class TransformedFile {

    private final Path file;

    TransformedFile(Path file) {
        this.file = file;
    }

    /** Applies the transform after each scan's registration, and to the scanner's position and axes, rewriting the file. */
    void applyTransform(Matrix2 transform) throws IOException {
        Path temp = Files.createTempFile(file.toAbsolutePath().getParent(), String.valueOf(file.getFileName()), null);
        // ISO 8859-1 maps every byte to one character and back, so point lines are copied byte for
        // byte whatever they hold.
        try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1);
                BufferedWriter out = Files.newBufferedWriter(temp, StandardCharsets.ISO_8859_1)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.isBlank()) {
                    continue;
                }
                String rows = in.readLine();
                // The product is a long, so it does not overflow int: for example, 3 columns by 2
                // rows gives 6 point lines to copy.
                long points = Long.parseLong(line.trim()) * Long.parseLong(rows.trim());
                double[][] header = new double[8][];
                for (int i = 0; i < header.length; i++) {
                    header[i] = numbers(in.readLine());
                }
                Point3d position = new Point3d(header[0]);
                transform.transform(position);
                Matrix4d registration = new Matrix4d();
                for (int i = 0; i < 4; i++) {
                    // Each registration line becomes a column, so the translation on the fourth
                    // line lands in the fourth column before the transform is multiplied on the
                    // left. Columns are written back as lines.
                    registration.setColumn(i, header[4 + i]);
                }
                registration.mul(transform, registration);
                out.write(line.trim() + "\n" + rows.trim() + "\n" + position.x + " " + position.y + " " + position.z + "\n");
                // The axes are transformed as vectors, while the position is transformed as a
                // point.
                for (int i = 1; i < 4; i++) {
                    Vector3d axis = new Vector3d(header[i]);
                    transform.transform(axis);
                    out.write(axis.x + " " + axis.y + " " + axis.z + "\n");
                }
                double[] column = new double[4];
                for (int i = 0; i < 4; i++) {
                    registration.getColumn(i, column);
                    out.write(column[0] + " " + column[1] + " " + column[2] + " " + column[3] + "\n");
                }
                // Stops at end of file instead of failing; the outer loop's next read then ends
                // the loop as well.
                for (long i = 0; i < points && (line = in.readLine()) != null; i++) {
                    out.write(line + "\n");
                }
            }
        }
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    private static double[] numbers(String line) throws IOException {
        if (line == null) {
            // An end of file in the middle of a header is reported as an IOException.
            throw new IOException("PTX?");
        }
        String[] values = line.trim().split("\\s+");
        double[] numbers = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            numbers[i] = Double.parseDouble(values[i]);
        }
        return numbers;
    }
}
