package unnamed;

import java.nio.file.Path;
import java.util.List;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

/** Looks for a round run of a given radius through a point, its axis within a cone about a direction. */
public final class ApproxSearch {

    private ApproxSearch() {
    }

    /**
     * Tries axes within {@code coneAngle} of {@code direction} through {@code point}: for each, the model's faces
     * about the point are sampled and the circle of radius {@code radius} fitted across the axis. The run whose circle
     * holds the most points is returned as a segment of {@code document}; null where none fits.
     */
    public static RunSegment search(Point32 point, Vector3 direction, double coneAngle, double radius,
            List<MeshFace> faces, List<Edge> edges, Document3 document, EntryHandle parent, boolean exact,
            int threadCount, Path outputDir, String folderSuffix, Tracker tracker, Destination log, String prefix) {
        double reach = Sizing.maxRadius(radius);
        double step = Sizing.stepSize(radius);
        PathResult best = null;
        for (Vector32 axis : MeshFactory.directions(2, new Vector32(direction), coneAngle, true)) {
            SolidBuilder frame = new SolidBuilder();
            frame.setOrigin(point);
            frame.setNormal(axis, true);
            SolidOperand zone = ShapeWrapperHolder.create(frame, document, reach, reach, Sizing.clearance(radius, true));
            List<Gaussian> nodes = NodePool.buildNodes(List.of(zone), faces, edges, document, false, 0, null, 0,
                    NodeFactory::new, null, step, 1);
            PathResult result = new PathResult(frame, folderSuffix, reach, reach, step, radius, nodes);
            result.solve(radius, Sizing.innerRadius(radius), Sizing.outerRadius(radius), outputDir,
                    Environment.maxError, null);
            if (result.getBest() != null && (best == null || result.getPoints().size() > best.getPoints().size())) {
                best = result;
            }
        }
        if (best == null || best.getPoints().size() < Environment.minPoints) {
            return null;
        }
        return PathItemBuilder.createLine(best.getBest().getKey()[0], best.getBest().getKey()[1], document,
                best.getBest().getValue());
    }
}
