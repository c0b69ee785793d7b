package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A block of points read from a source, each with the octree node that keeps it, on its way to the writer. The
 * first block of a source is marked started, its last finished.
 */
public class PointBlock {
    public String name;
    public boolean started;
    public boolean finished;

    private final ByteBuffer buffer;
    private final CloudFile[] targets;
    private final int pointSize;
    private int count;
    private long flushed;

    public PointBlock(String name, ByteBuffer buffer, int capacity) {
        this.name = name;
        this.buffer = buffer;
        this.targets = new CloudFile[capacity];
        this.pointSize = buffer.capacity() / capacity;
    }

    public boolean isFull() {
        return count == targets.length;
    }

    /** Adds the point (x, y, z, red, green, blue) that {@code target} keeps. */
    public void add(CloudFile target, float[] p) {
        buffer.putFloat(p[0]).putFloat(p[1]).putFloat(p[2]);
        for (int c = 3; c < 6; c++) {
            buffer.put((byte) Math.max(0, Math.min(255, Math.round(p[c]))));
        }
        targets[count++] = target;
    }

    /** Moves the points into the entries of their nodes in {@code cache}; returns the bytes moved. */
    public int drainTo(Map<CloudFile, CacheEntry> cache, byte[] scratch) {
        ByteBuffer data = buffer.duplicate();
        data.flip();
        for (int i = 0; i < count; i++) {
            data.get(scratch, 0, pointSize);
            cache.computeIfAbsent(targets[i], CacheEntry::new).add(scratch, pointSize);
        }
        int moved = count * pointSize;
        flushed += moved;
        return moved;
    }

    public long flushedBytes() {
        return flushed;
    }

    public long totalBytes() {
        return (long) count * pointSize;
    }

    /** Empties the block for its next use. */
    public void reset() {
        buffer.clear();
        count = 0;
        flushed = 0;
        started = false;
        finished = false;
        name = "";
    }

    /** Appends {@code entry} to {@code out}, or to its node's own file when {@code out} is null. */
    public static void writeEntry(CloudFile target, OutputStream out, CacheEntry entry) throws IOException {
        if (out != null) {
            entry.writeTo(out);
            return;
        }
        try (OutputStream file = new FileOutputStream(target.file(), true)) {
            entry.writeTo(file);
        }
    }
}
