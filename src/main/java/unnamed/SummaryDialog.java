/*
 * Builds the bookings frame of a connection under the given title and main frame, for a connection
 * panel to show as its summary.
 */
package unnamed;

/** The preview of a connection panel's connection: the bookings frame of the connection, kept hidden until asked for. */
class SummaryDialog extends BookingFrame {

    private static final long serialVersionUID = 1L;

    /** @param owner the connection panel that shows it */
    SummaryDialog(ConnectionPanel owner, String title, MainFrame3 main, Connection2 connection) {
        super(title, main, connection);
    }
}
