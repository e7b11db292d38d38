/*
 * Is told the startup status as text and as a share done, and can be dismissed.
 */
package unnamed;

/** Shows how far the program has got while it starts. */
interface StatusView {

    void setStatus(String status);

    /** @param value the share done, from 0 to 1 */
    void setProgress(double value);

    void dismiss();
}
