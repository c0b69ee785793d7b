/*
 * Holds the bytes waiting to be written to one CloudFile in an in-memory buffer. Entries order by
 * buffered size, so a sorted collection puts the largest pending writes first.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The points of one octree node waiting to be written; the largest entries come first. */
public class CacheEntry implements Comparable<CacheEntry> {
    private final CloudFile target;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public CacheEntry(CloudFile target) {
        this.target = target;
    }

    /**
     * Appends only the first length bytes, so the caller may pass a reused array that is longer
     * than the data.
     */
    void add(byte[] bytes, int length) {
        data.write(bytes, 0, length);
    }

    public int size() {
        return data.size();
    }

    public CloudFile target() {
        return target;
    }

    public void writeTo(OutputStream out) throws IOException {
        data.writeTo(out);
    }

    @Override
    public int compareTo(CacheEntry other) {
        // The arguments are swapped to give descending order: an entry of 300 bytes sorts before
        // one of 120.
        return Integer.compare(other.size(), size());
    }
}
