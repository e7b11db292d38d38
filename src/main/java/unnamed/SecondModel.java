/*
 * A MinuteModel under another name; its range and its dialog behavior all come from that class.
 */
package unnamed;

/** The seconds of a date and time dialog: 0 to 59, as the minutes. */
class SecondModel extends MinuteModel {

    private static final long serialVersionUID = 1L;

    SecondModel(DateTimeDialog dialog, int value) {
        super(dialog, value);
    }
}
