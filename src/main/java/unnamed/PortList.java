package unnamed;

import java.util.ArrayList;

import geometry.Point32;

/** The ports on one side of a scene node: the points links attach at. */
public class PortList extends ArrayList<Point32> {
    private static final long serialVersionUID = 1L;
}
