/*
 * Collects the three MigLayout constraint strings, which start empty, and a separate constraint
 * string for the laid-out component itself, which stays null until set. The setters return the
 * builder so calls chain, and the short package-private names layout, columns and rows delegate to
 * the long ones. build turns the three current strings into a new MigLayout on each call.
 */
package unnamed;

import net.miginfocom.swing.MigLayout;

/** The constraints of a MigLayout, and those that the component that it lays out takes in its own container. */
public class LayoutBuilder {

    private String layoutConstraints = "";
    private String columnConstraints = "";
    private String rowConstraints = "";
    private String constraints;

    public LayoutBuilder() {
    }

    public LayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
        // Replaces all three empty defaults at once.
        this.layoutConstraints = layoutConstraints;
        this.columnConstraints = columnConstraints;
        this.rowConstraints = rowConstraints;
    }

    public LayoutBuilder layoutConstraints(String layoutConstraints) {
        this.layoutConstraints = layoutConstraints;
        return this;
    }

    public LayoutBuilder columnConstraints(String columnConstraints) {
        this.columnConstraints = columnConstraints;
        return this;
    }

    public LayoutBuilder rowConstraints(String rowConstraints) {
        this.rowConstraints = rowConstraints;
        return this;
    }

    LayoutBuilder layout(String constraints) {
        return layoutConstraints(constraints);
    }

    LayoutBuilder columns(String constraints) {
        return columnConstraints(constraints);
    }

    LayoutBuilder rows(String constraints) {
        return rowConstraints(constraints);
    }

    /** Sets the constraints that the laid out component takes in its container. */
    public LayoutBuilder constraints(String constraints) {
        // build never reads this string; callers fetch it with getConstraints.
        this.constraints = constraints;
        return this;
    }

    /** The constraints that the laid out component takes in its container, or null. */
    public String getConstraints() {
        return constraints;
    }

    public MigLayout build() {
        // Setter calls made later don't change a layout already built, so the builder can be
        // reused.
        return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
    }
}
