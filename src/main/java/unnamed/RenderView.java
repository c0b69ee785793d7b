package unnamed;

import geometry.Point32;

import java.awt.geom.Point2D;

/** A 3D view that overlays are painted on: where a scene point shows on its screen. */
public interface RenderView {

    /** The screen place of {@code point}, or null where it is out of sight. */
    Point2D project(Point32 point);
}
