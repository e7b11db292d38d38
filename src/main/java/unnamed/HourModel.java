/*
 * Limits a spinner to whole numbers from 0 to 23 in steps of one. Subclasses pass another highest
 * value through the protected constructor.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hours of a date and time dialog: 0 to 23. */
class HourModel extends SpinnerNumberModel {

    private static final long serialVersionUID = 1L;

    /** @param dialog the dialog whose hour it is */
    HourModel(DateTimeDialog dialog, int value) {
        this(value, 23);
    }

    /** The numbers from 0 to the highest. */
    protected HourModel(int value, int highest) {
        super(value, 0, highest, 1);
    }
}
