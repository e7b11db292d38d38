/*
 * Passes the start value to the hour model with 59 as its highest value.
 */
package unnamed;

/** The minutes of a date and time dialog: 0 to 59. */
class MinuteModel extends HourModel {

    private static final long serialVersionUID = 1L;

    /** @param dialog the dialog whose minute it is */
    MinuteModel(DateTimeDialog dialog, int value) {
        super(value, 59);
    }
}
