package unnamed;

import java.awt.Graphics2D;
import java.util.Calendar;

import geometry.ClickPoint;

/** A part of the timeline view that takes its place there, draws its header and grid, and tells whether a click hit it. */
public interface Drawable {

    /** Places the part with its top at the position; false where it takes no place. */
    boolean positionAt(int position);

    /**
     * Draws the part's header, or only looks whether the click hit it.
     * @param inspect whether it is drawn; else only the click is looked at
     * @param click where the user clicked, or null
     * @param time the time that the view shows
     * @param hit takes the part that the click hit
     * @return whether the click hit the part
     */
    boolean drawHeader(boolean inspect, ClickPoint click, Graphics2D g, Calendar time, DrawContext context, HitResult hit,
            int width);

    /** Draws the part's lines across the view, as {@link #drawHeader} draws its header. */
    boolean drawGrid(boolean inspect, ClickPoint click, Graphics2D g, Calendar time, DrawContext context, HitResult hit,
            int width);
}
