/*
 * Gathers helpers for the plan windows: text for numbers and durations, dates from milliseconds,
 * the model item of a scene item, and builders that add place fields and axis-limit sections to
 * panels. fillSection and readSection move an axis's limited flag and bounds between an AxisValue
 * and a Section, in opposite directions. Both use field 0 for the lower bound and field 1 for the
 * upper.
 */
package unnamed;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

/** Helpers of the plan windows: numbers and times as they show them, and the rows of fields that they are made of. */
class TimeUtil {

    /** The number with at most three decimals, as the user's locale writes it. */
    static String format(double value) {
        return Lists.format(value);
    }

    /** The duration in milliseconds as hours, minutes and seconds. */
    static String formatTime(long millis) {
        // Goes through Duration so hours do not wrap, e.g. 3725000 ms gives 1:02:05.
        return TimeFormat.format(Duration.ofMillis(millis));
    }

    static Date toDate(long millis) {
        return new Date(millis);
    }

    /** The model item that holds the values of the scene item: itself, or the first in it; null where there is none. */
    static Constrainable metadataOf(Attachment item) {
        List<Constrainable> items = Document3.itemsOf(item);
        // An empty list gives null; when there are several items only the first is used.
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Adds the fields of a place to the panel: a title, and a label and field for each axis.
     * @param suffix the text after each label
     * @param transform the placement whose place the fields show, or null for none
     * @param scale the factor that the place is shown in, shared by the groups that show the same
     * @param relative whether the labels tell the offset from another place
     */
    static FieldGroup createFieldGroup(JPanel parent, String title, String suffix, geom.Transform transform, AtomicInteger scale,
            boolean relative) {
        // scale is one AtomicInteger handed over by reference, so every group given the same
        // instance sees a change made through any of them.
        return new FieldGroup(parent, title, suffix, transform, scale, relative);
    }

    /**
     * Adds a section of the limits of an axis to the panel.
     * @param index the axis: 1 to 3 for the moves, 4 to 6 for the turns
     * @param lower the text of the lowest value; upper that of the highest, unit that of their unit
     * @param limited whether the axis is limited
     * @param enabled whether the section can be changed
     */
    static Section createSection(JPanel parent, String title, int index, String lower, String upper, String unit,
            boolean limited, boolean enabled) {
        Section section = new Section(title, lower, upper, unit, limited, enabled);
        // In MigLayout terms the section spans the row, grows across it and ends it, so the
        // parent's layout must read such constraints.
        parent.add(section, "span, growx, wrap");
        return section;
    }

    /** Shows the limits of the axis in the section. */
    static void fillSection(AxisValue value, Section section) {
        // The check box takes the limited flag; the two fields take the bounds, written with at
        // most three decimals.
        section.getLimitBox().setSelected(value.limited);
        section.getField(0).setText(format(value.lower));
        section.getField(1).setText(format(value.upper));
    }

    /** Takes the limits in the section as the axis's; a field that holds no number leaves its limit as it is. */
    static void readSection(Section section, AxisValue value) {
        // The flag is always taken; a bound whose text does not parse keeps its old value, which
        // parseOrDefault is handed as the default.
        value.limited = section.getLimitBox().isSelected();
        value.lower = NumberParser.parseOrDefault(section.getField(0).getText(), value.lower).doubleValue();
        value.upper = NumberParser.parseOrDefault(section.getField(1).getText(), value.upper).doubleValue();
    }
}
