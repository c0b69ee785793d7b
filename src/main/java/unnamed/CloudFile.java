package unnamed;

import geometry.Point32;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * A node of a point-cloud octree: a cube that keeps up to the build's node capacity of the points falling in it and
 * hands the rest to its eight children, down to the build's deepest level. Nodes are named by their path from the
 * root ("r", "r0", "r07", ...); a node too large for the shared cache file has a file of its own.
 */
public class CloudFile implements CandidateList {
    private static final AtomicLong ids = new AtomicLong();

    private final long id = ids.incrementAndGet();
    private final String name;
    private final Point32 center;
    private final double half;
    private final int depth;
    private final BuildSettings settings;
    private final CloudFile[] children = new CloudFile[8];
    private long pointCount;

    public CloudFile(String name, Point32 center, double half, int depth, BuildSettings settings) {
        this.name = name;
        this.center = center;
        this.half = half;
        this.depth = depth;
        this.settings = settings;
    }

    /** The node that keeps the point (x, y, z): this one while it has room, else the child of its octant. */
    public CloudFile insert(float x, float y, float z) {
        int octant;
        synchronized (this) {
            if (pointCount < settings.nodeCapacity || depth >= settings.levels) {
                pointCount++;
                return this;
            }
            octant = (x >= center.x ? 4 : 0) | (y >= center.y ? 2 : 0) | (z >= center.z ? 1 : 0);
            if (children[octant] == null) {
                double q = half / 2;
                Point32 c = new Point32(center.x + ((octant & 4) != 0 ? q : -q),
                        center.y + ((octant & 2) != 0 ? q : -q), center.z + ((octant & 1) != 0 ? q : -q));
                children[octant] = new CloudFile(name + octant, c, q, depth + 1, settings);
            }
        }
        return children[octant].insert(x, y, z);
    }

    /** Visits the nodes in {@code order}; the children of a node are visited when {@code visitor} passes it. */
    public void traverse(TraversalOrder order, Predicate<CandidateList> visitor) {
        Deque<CloudFile> todo = new ArrayDeque<>();
        todo.add(this);
        while (!todo.isEmpty()) {
            CloudFile node = order == TraversalOrder.BREADTH_FIRST ? todo.pollFirst() : todo.pollLast();
            if (visitor.test(node)) {
                for (CloudFile child : node.children) {
                    if (child != null) {
                        todo.add(child);
                    }
                }
            }
        }
    }

    @Override
    public String name() {
        return name;
    }

    public long id() {
        return id;
    }

    @Override
    public synchronized long pointCount() {
        return pointCount;
    }

    /** The node's own file, for a node too large for the shared cache file. */
    public File file() {
        return settings.outputDir.resolve(name + ".bin").toFile();
    }
}
