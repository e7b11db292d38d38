/*
 * Passes the frame's own data source up to FocusRefresher as the project.
 */
package unnamed;

/** Gives a booking frame the program's keys while it has the focus. */
class FocusRefresher2 extends FocusRefresher {

    FocusRefresher2(BookingFrame frame) {
        super(frame, frame.getDataSource());
    }
}
