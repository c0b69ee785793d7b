package unnamed;

import java.nio.file.Path;
import java.util.List;

import geometry.Point32;
import geometry.Vector3;

/** The state of one detection run: its target, the picked point, given directions and ends, and its settings. */
public class BuildContext extends BuildBase {
    public final DetectionTarget target;
    public final Trace tracker = new Trace();
    public Path outputDir;
    public Object pending;
    public boolean useCache;
    /** A segment the run extends instead of making a new one. */
    public RunSegment lastSegment;
    public boolean exportPaths;
    public boolean mirrorResult;
    public Vector3 axisVector;
    public Document3 targetOwner;
    public Point32 startVector;
    public Point32 endVector;
    public Document3 startOwner;
    public Document3 endOwner;
    private Point32 anchor;
    private Document3 anchorOwner;
    private List<Edge> seeds;

    public BuildContext(DetectionTarget target, boolean traceEnabled, double traceStep, double traceScale) {
        this.target = target;
        tracker.configure(traceEnabled, traceStep, traceScale);
    }

    /** Takes {@code point}, in {@code owner}'s coordinates, as the point the run starts from. */
    public void setAnchor(Point32 point, Document3 owner) {
        anchor = point;
        anchorOwner = owner;
    }

    public void setSeeds(List<Edge> seeds) {
        this.seeds = seeds;
    }

    /** The start point in {@code document}'s coordinates; null where none was given. */
    public Point32 getAnchor(Document3 document) {
        return map(anchor, anchorOwner, document);
    }

    public Point32 getStartPoint(Document3 document) {
        return map(startVector, startOwner, document);
    }

    public Point32 getEndPoint(Document3 document) {
        return map(endVector, endOwner, document);
    }

    private static Point32 map(Point32 point, Document3 from, Document3 to) {
        if (point == null || from == to) {
            return point == null ? null : new Point32(point);
        }
        Point32 world = new Point32(point);
        if (from != null) {
            from.getTransform(false).transform(world);
        }
        return to == null ? world : to.toPosition(world.x, world.y, world.z, true);
    }

    /** The model's faces the run samples. */
    public List<MeshFace> getFaces() {
        return target.faces;
    }

    @Override
    public boolean isCancelled() {
        return target.isCancelled();
    }

    /** How the run's progress is followed: whether it is traced, at what step and scale. */
    public static class Trace implements Tracker {
        private boolean enabled;
        private double step;
        private double scale;

        public void configure(boolean enabled, double step, double scale) {
            this.enabled = enabled;
            this.step = step;
            this.scale = scale;
        }
    }
}
