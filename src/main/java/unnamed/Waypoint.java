/*
 * An immutable record of one waypoint, with every field fixed in the constructor. Several getters
 * are aliases that return the same field. So getNumber, getId and getIndex always agree, as do
 * getPosition and getDelta, and likewise the angle, mode, duration and note groups.
 */
package unnamed;

import geom.Vector3;

/**
 * A waypoint of a trail: its number, its place (or the move to it from the one before), the turn about the
 * up axis in radians, its mode, how long it is held and a note.
 */
public class Waypoint {

    private final int number;
    private final Vector3 position;
    private final float angle;
    private final String mode;
    private final long duration;
    private final String note;

    /** @param trail the trail that the waypoint is made for */
    public Waypoint(int number, ItemEntry trail, double x, double y, double z, float angle, String mode, long duration,
            String note) {
        this.number = number;
        // Packs the three coordinates into one vector here; getPosition and getDelta both hand out
        // this same object.
        this.position = new Vector3(x, y, z);
        this.angle = angle;
        this.mode = mode;
        this.duration = duration;
        // Mode and note are stored as given, null included, since nothing checks them.
        this.note = note;
    }

    public int getNumber() {
        return number;
    }

    public int getId() {
        return number;
    }

    public int getIndex() {
        return number;
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getDelta() {
        return position;
    }

    public float getAngle() {
        return angle;
    }

    public float getRotation() {
        return angle;
    }

    public float getBearing() {
        return angle;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return mode;
    }

    public String getProfile() {
        return mode;
    }

    public long getDuration() {
        return duration;
    }

    public long getHitTime() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    public String getLabel() {
        return note;
    }
}
