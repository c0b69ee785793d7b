package unnamed;

import geometry.Point32;

/** Follows a direction being picked in the 3D view: its first point, the pointer's place, the tool's handler. */
public interface VectorListener {
    void reset();

    void onHandler(ToolHandler handler);

    void onValue(Point32 point);

    void onPreview(Point32 point);
}
