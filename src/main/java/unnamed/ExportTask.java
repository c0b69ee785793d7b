package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import geometry.Point2;

/**
 * Fits a round run for one size in the background ({@link PathItemBuilder#createPathResult}), puts the result under
 * its index and raises its finished flag, also when it fails.
 */
public class ExportTask extends SwingWorker<PathResult, Void> {
    private final Path outputDir;
    private final double spacing;
    private final SolidBuilder frame;
    private final double bandRadius;
    private final List<Gaussian> nodes;
    private final String name;
    private final double targetWidth;
    private final double innerRadius;
    private final double outerRadius;
    private final Point2 center;
    private final boolean closed;
    private final Map<Integer, AtomicBoolean> finished;
    private final int index;
    private final Map<Integer, PathResult> results;

    public ExportTask(Tracker tracker, Path outputDir, double spacing, SolidBuilder frame, double bandRadius,
            List<Gaussian> nodes, String name, double targetWidth, double innerRadius, double outerRadius,
            Point2 center, boolean closed, Map<Integer, AtomicBoolean> finished, int index,
            Map<Integer, PathResult> results) {
        this.outputDir = outputDir;
        this.spacing = spacing;
        this.frame = frame;
        this.bandRadius = bandRadius;
        this.nodes = nodes;
        this.name = name;
        this.targetWidth = targetWidth;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.center = center;
        this.closed = closed;
        this.finished = finished;
        this.index = index;
        this.results = results;
    }

    @Override
    protected PathResult doInBackground() {
        try {
            Path dir = outputDir != null ? outputDir.resolve(name + index) : null;
            PathResult result = PathItemBuilder.createPathResult(frame, bandRadius, bandRadius, nodes, name,
                    targetWidth, innerRadius, outerRadius, center, closed, dir, spacing, Environment.maxError);
            synchronized (results) {
                results.put(index, result);
            }
            return result;
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        } finally {
            finished.get(index).set(true);
        }
    }
}
