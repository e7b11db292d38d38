/*
 * Holds a node's six integers unchanged. Positions are kept in whole millimetres, and getPosition
 * divides them by 1000.0 into a new vector on each call, so x 1500 gives 1.5. parse reads one line
 * of a node file, and the copy constructor snapshots any other Node2.
 */
package unnamed;

import geom.Vector32;

/** A node of a data set: a point kept in millimetres, with its value, its colour and the level of the tree it is on. */
public class DepthNode implements Node2 {

    private final int x;
    private final int y;
    private final int z;
    private final int value;
    private final int rgb;
    private final int level;

    public DepthNode(int x, int y, int z, int value, int rgb, int level) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.value = value;
        this.rgb = rgb;
        this.level = level;
    }

    DepthNode(Node2 node) {
        this(node.getXMillimetres(), node.getYMillimetres(), node.getZMillimetres(), node.getMeasuredValue(), node.getRgb(), node.getLevel());
    }

    /**
     * The node of a line of a node file: x, y and z, the value and the colour, and the level where it is given, apart
     * by blanks.
     * @param level the level of a line that gives none
     */
    static DepthNode parse(String line, int level) {
        String[] fields = line.trim().split("\\s+");
        int[] numbers = new int[6];
        // The level is set before parsing, so a sixth field overrides it. With fewer than five
        // fields the missing ones stay 0, and fields past the sixth are ignored.
        numbers[5] = level;
        for (int i = 0; i < Math.min(fields.length, numbers.length); i++) {
            // A non-integer field, or a blank line (which splits into one empty field), throws
            // NumberFormatException. For example, "10 20 30 7 255" at level 2 gives the node (10,
            // 20, 30, 7, 255, 2).
            numbers[i] = Integer.parseInt(fields[i]);
        }
        return new DepthNode(numbers[0], numbers[1], numbers[2], numbers[3], numbers[4], numbers[5]);
    }

    @Override
    public Vector32 getPosition() {
        return new Vector32(x / 1000.0, y / 1000.0, z / 1000.0);
    }

    @Override
    public int getXMillimetres() {
        return x;
    }

    @Override
    public int getZMillimetres() {
        return z;
    }

    @Override
    public int getYMillimetres() {
        return y;
    }

    @Override
    public int getMeasuredValue() {
        return value;
    }

    @Override
    public int getRgb() {
        return rgb;
    }

    @Override
    public int getLevel() {
        return level;
    }
}
