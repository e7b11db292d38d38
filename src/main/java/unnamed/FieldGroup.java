/*
 * Builds a titled block of three labelled text fields in a parent panel. It fills them from the
 * translation part of a transform (m03, m13, m23) multiplied by a shared, mutable scale factor.
 * Two groups can be linked so that locking or enabling one carries over to the other. The parent's
 * layout must understand constraint strings such as "span, wrap".
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The fields of a place in a panel: a label and a field for each axis, which show the place of a placement. */
class FieldGroup {

    final JLabel xLabel;
    final JLabel yLabel;
    final JLabel zLabel;
    final JTextField xField = new JTextField(8);
    final JTextField yField = new JTextField(8);
    final JTextField zField = new JTextField(8);
    private final geom.Transform transform;
    private final AtomicInteger scale;
    private FieldGroup linked;

    /** @see TimeUtil#createFieldGroup */
    FieldGroup(JPanel parent, String title, String suffix, geom.Transform transform, AtomicInteger scale, boolean relative) {
        this.transform = transform;
        this.scale = scale;
        // All three axis labels show the same suffix text; the title is a separate label.
        xLabel = new JLabel(suffix);
        yLabel = new JLabel(suffix);
        zLabel = new JLabel(suffix);
        // Added in this order so that, with a layout that honours wrap, the title takes its own
        // row and each axis label sits beside its field on one row.
        parent.add(new JLabel(title), "span, wrap");
        parent.add(xLabel);
        parent.add(xField, "wrap");
        parent.add(yLabel);
        parent.add(yField, "wrap");
        parent.add(zLabel);
        parent.add(zField, "wrap");
    }

    /** Shows the place of the placement in the fields, in the shared factor; leaves them as they are where there is none. */
    void refresh() {
        if (transform != null) {
            // The scale is read afresh at every refresh, so a change to the shared counter shows
            // at the next call. For example, m03 = 1.5 with scale 1000 shows the formatted value
            // of 1500.
            xField.setText(TimeUtil.format(transform.m03 * scale.get()));
            yField.setText(TimeUtil.format(transform.m13 * scale.get()));
            zField.setText(TimeUtil.format(transform.m23 * scale.get()));
        }
    }

    /** Whether the fields can't be typed in; a linked group is locked along. */
    void setLocked(boolean locked) {
        for (JTextField field : List.of(xField, yField, zField)) {
            field.setEditable(!locked);
        }
        // The check ends the recursion. The linked group is called only while its x field still
        // differs, and when it calls back here the states already match. Only the x field stands
        // for the whole linked group.
        if (linked != null && linked.xField.isEditable() == locked) {
            linked.setLocked(locked);
        }
    }

    /** Whether the group can be used; a linked group is made so along. */
    void setActive(boolean active) {
        for (javax.swing.JComponent component : List.of(xLabel, yLabel, zLabel, xField, yField, zField)) {
            component.setEnabled(active);
        }
        // The same two-way stop as in setLocked, using the enabled state of the linked x field.
        if (linked != null && linked.xField.isEnabled() != active) {
            linked.setActive(active);
        }
    }

    /** The other group is locked and made usable along with this one. */
    void link(FieldGroup other) {
        // Links both ways, so a change made from either group reaches the other.
        linked = other;
        other.linked = this;
    }
}
