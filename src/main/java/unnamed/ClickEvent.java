/*
 * Describes a click in a view and what it resolved to: a point and a button, optionally the pick
 * source, the hit object with its kind, and extra data. A shared static array holds the texts that
 * picks log. The copy constructor carries every field across, and the sort helper orders clicks by
 * the distance of their source location from a point.
 */
package unnamed;

import geom.Vector32;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A click in a view: the point clicked and the button that clicked it. */
public class ClickEvent implements Command3 {

    private final Vector32 point;
    private final InputButton button;

    public ClickEvent(Vector32 point, InputButton button) {
        this.point = point;
        this.button = button;
    }

    @Override
    public Vector32 getPoint() {
        return point;
    }

    @Override
    public InputButton getButton() {
        return button;
    }

    /** What the click holds beside the item that it hit, or null. */
    public Object data;
    private static String[] strings;
    private ClickSource source;
    private Object object;
    private ClickKind kind;

    /** A click of a pick at the point that the source hit. */
    public ClickEvent(ClickSource source) {
        // The point comes from the source's location, and the button is always the mouse click.
        this(source.getLocation(), InputButton.MOUSE_CLICK);
        this.source = source;
    }

    public ClickEvent(ClickEvent click) {
        this(click.point, click.button);
        source = click.source;
        object = click.object;
        kind = click.kind;
        data = click.data;
    }

    /** The texts that the picks log, or null where they log none. */
    public static String[] loadStrings() {
        return strings;
    }

    public static void logStrings(String[] texts) {
        strings = texts;
    }

    /** The clicks, the one nearest to the point first. */
    public static List<ClickEvent> sortByDistance(List<ClickEvent> clicks, Vector32 point) {
        List<ClickEvent> sorted = new ArrayList<>(clicks);
        // Sorting a copy leaves the caller's list unchanged; a click without a source is measured
        // from its own point, because getSource then wraps that point.
        sorted.sort(Comparator.comparingDouble(click -> AngleUtils.distance(click.getSource().getLocation(), point)));
        return sorted;
    }

    public ClickSource getSource() {
        // Without a source, a new one is made around the click's point on each call, so the result
        // is never null.
        return source != null ? source : new ClickSource(point);
    }

    /** What the click hit, or null. */
    public Object getObject() {
        return object;
    }

    public ClickKind getKind() {
        return kind;
    }

    /**
     * The object and the kind are set in one call, so that they describe the same hit.
     */
    public void setOwner(Object object, ClickKind kind) {
        this.object = object;
        this.kind = kind;
    }
}
