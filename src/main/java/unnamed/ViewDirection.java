package unnamed;

import geometry.Vector3;

/** The preset directions a 3D view looks at the scene from: the way from the scene's centre to the eye. */
public enum ViewDirection {
    FRONT(0, 0, 1), RIGHT(1, 0, 0), BACK(0, 0, -1), LEFT(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
    LEFT_45(-1, 1, 1), RIGHT_45(1, 1, 1);

    private final Vector3 direction;

    ViewDirection(double x, double y, double z) {
        direction = new Vector3(x, y, z);
        direction.normalize();
    }

    /** The unit vector from the scene's centre towards the eye. */
    public Vector3 getDirection() {
        return new Vector3(direction);
    }
}
