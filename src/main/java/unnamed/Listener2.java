/*
 * Tells a follower of a tool panel's session its owner, each picked or moved point, and the
 * session's end.
 */
package unnamed;

import geom.Vector32;

/** Follows the session of a tool panel: the points that are picked and moved to, and its end. */
public interface Listener2 {

    void setOwner(Owner owner);

    void pointPicked(Vector32 point);

    void pointMoved(Vector32 point);

    void sessionEnded();
}
