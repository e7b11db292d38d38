package unnamed;

/** The seconds of a date and time dialog: 0 to 59. */
class SecondModel extends HourModel {

    private static final long serialVersionUID = 1L;

    /** @param dialog the dialog whose second it is */
    SecondModel(DateTimeDialog dialog, int value) {
        super(value, 59);
    }
}
