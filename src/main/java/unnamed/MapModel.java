package unnamed;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/** The map objects shown over an image, the one the user works on, and what the user placed. */
class MapModel {

    final List<MapObject> objects = new ArrayList<>();
    final List<MapObject> results = new ArrayList<>();
    AffineTransform transform = new AffineTransform();
    MapObject selected;
    /** Whether the next click starts the next object (the current one is placed). */
    boolean targetActivated;
    boolean finished;
    PreviewPanel view;

    /** Takes what the user placed; a plain object is then done, a polygon takes further points. */
    void apply(MapObject result) {
        if (!results.contains(result)) {
            results.add(result);
        }
        if (!(result instanceof PolygonObject)) {
            result.active = false;
        }
    }

    /** No object is left to place. */
    void finish() {
        if (selected != null) {
            selected.active = false;
        }
        selected = null;
        finished = true;
    }

    /** After a click: the current object waits for its click while it is active. */
    void refresh() {
        targetActivated = selected == null || !selected.active;
        if (view != null) {
            view.repaint();
        }
    }
}
