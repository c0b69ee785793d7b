package unnamed;

import geometry.Point32;

/** A handle placed on a view's canvas: its anchor, where it was put, in the canvas's pixels. */
public class Handle {

    private final Point32 anchor;

    public Handle(Point32 anchor) {
        this.anchor = anchor;
    }

    public Point32 getAnchor() {
        return anchor;
    }
}
