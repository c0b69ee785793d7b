package unnamed;

import geometry.Vector32;

import java.util.ArrayList;
import java.util.List;

/** A route a scene object moves along: its waypoints in order, and how long it takes in all. */
public class Route {

    private String name;
    private final List<Waypoint> waypoints = new ArrayList<>();
    private long duration;

    public Route(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }

    /** Adds a waypoint at {@code index} and gives it. */
    public Waypoint addWaypoint(int index, Vector32 position, float angle, String direction, long duration,
            String name) {
        Waypoint waypoint = new Waypoint(index, position, angle, direction, duration, name);
        waypoints.add(Math.min(index, waypoints.size()), waypoint);
        update();
        return waypoint;
    }

    /** Brings the route's totals up to date with its waypoints. */
    public void update() {
        duration = 0L;
        for (Waypoint waypoint : waypoints) {
            duration += waypoint.getDuration();
        }
    }

    /** How long the whole route takes (milliseconds). */
    public long getDuration() {
        return duration;
    }

    /** The route's name and length, as shown in lists. */
    public String getDescription() {
        return name + " (" + waypoints.size() + ")";
    }
}
