package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * Holds an octree being built and writes its cache file: a header (magic, write mode, time stamp, number and size
 * of the block headers), the block headers (node id, offset, size), then the blocks that {@code payloadWriter}
 * writes. Its description goes to the output folder beside the index. A tree built before is not taken over.
 */
public class OctreeHolder<T> {
    /** Nodes are written as blocks after their headers. */
    public static final int BLOCK_MODE = 1;
    private static final int MAGIC = 0x50434331;

    public final BuildSettings settings;
    public FlatIndex index;
    public int writeMode;
    public int headerCount;
    public ByteArrayOutputStream headerBuffer;
    public long headerBytes;
    public LongSupplier payloadWriter;

    private final Class<T> type;
    private long timestamp;
    private boolean building;

    public OctreeHolder(Class<T> type, T tree, BuildSettings settings) {
        this.type = type;
        this.settings = settings;
    }

    public File indexFile() {
        return settings.outputDir.resolve("index.txt").toFile();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Makes the output folder. */
    public void beginBuild() {
        try {
            Files.createDirectories(settings.outputDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        building = true;
    }

    public void finishBuild() {
        building = false;
    }

    /** Checks that the headers to write are there. */
    public void prepareWrite() throws IOException {
        if (writeMode != BLOCK_MODE || headerBuffer == null || payloadWriter == null) {
            throw new IOException("No block headers to write for " + type.getSimpleName());
        }
    }

    /** Writes the cache file's content to {@code out}; returns its size. */
    public long write(DataOutputStream out, Consumer<Long> progress) throws IOException {
        out.writeInt(MAGIC);
        out.writeInt(writeMode);
        out.writeLong(timestamp);
        out.writeInt(headerCount);
        out.writeLong(headerBytes);
        headerBuffer.writeTo(out);
        long total = 28 + headerBuffer.size();
        progress.accept(total);
        total += payloadWriter.getAsLong();
        progress.accept(total);
        out.flush();
        return total;
    }

    /** Writes the description of the build to the output folder. */
    public void save() {
        try (PrintWriter out = new PrintWriter(settings.outputDir.resolve("cloud.txt").toFile())) {
            out.println("title=" + settings.title);
            out.println("timestamp=" + timestamp);
            out.println("mode=" + settings.mode);
            out.println("bounds=" + index);
            out.println("format=" + settings.format);
            out.println("levels=" + settings.levels);
            out.println("nodeCapacity=" + settings.nodeCapacity);
            out.println("blocks=" + headerCount);
            out.println("complete=" + !building);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
