package unnamed;

import geometry.Vector32;

/**
 * A point of a route: its number, its position relative to the previous point, the turn angle (radians) and
 * direction taken there, how long the move to it takes (milliseconds), and its name.
 */
public class Waypoint {

    private final int index;
    private final Vector32 position;
    private final float angle;
    private final String direction;
    private final long duration;
    private final String name;

    public Waypoint(int index, Vector32 position, float angle, String direction, long duration, String name) {
        this.index = index;
        this.position = position;
        this.angle = angle;
        this.direction = direction;
        this.duration = duration;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public Vector32 getPosition() {
        return position;
    }

    public float getAngle() {
        return angle;
    }

    public String getDirection() {
        return direction;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }
}
