package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/** A trail of a project: a named route of waypoints. */
public class ItemEntry {

    private String name;
    private final ArrayList<Waypoint> waypoints = new ArrayList<>();

    /**
     * @param project the project that the trail is made for
     * @param number the trail's number among the project's
     */
    public ItemEntry(Project3 project, int number, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Waypoint> getWaypoints() {
        return waypoints;
    }

    public void addWaypoint(Waypoint waypoint) {
        waypoints.add(waypoint);
    }

    /** Ends the changes of the trail: its waypoints are put in the order of their numbers. */
    public void commit() {
        waypoints.sort(Comparator.comparingInt(Waypoint::getNumber));
    }

    @Override
    public String toString() {
        return name;
    }
}
