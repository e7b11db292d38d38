/*
 * Opens the booking frame for a connection and shows or hides its name part, dates part and
 * buttons according to the flags.
 */
package unnamed;

/** The full dialog of a connection panel's connection: the bookings frame with the parts asked for shown. */
class EditDialog extends BookingFrame {

    private static final long serialVersionUID = 1L;

    /**
     * @param owner the connection panel that opens it
     * @param showMode whether the name part is shown
     * @param showMapping, showSchema, showPreview, showLocations whether the part of the dates is shown: where one of them is
     * @param showActions whether the buttons are shown
     */
    EditDialog(ConnectionPanel owner, String title, MainFrame3 main, Connection2 connection, boolean showMode,
            boolean showMapping, boolean showSchema, boolean showPreview, boolean showLocations, boolean showActions) {
        // The parent frame is built first, so its parts already exist when they are shown or
        // hidden here.
        super(title, main, connection);
        nameSection.setVisible(showMode);
        // The dates part is shown when any of the four flags is set and hidden only when all four
        // are false.
        dateSection.setVisible(showMapping || showSchema || showPreview || showLocations);
        buttonPanel.setVisible(showActions);
    }
}
