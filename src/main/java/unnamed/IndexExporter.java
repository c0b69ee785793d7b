package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/** Writes the index of a point-cloud cache: its context, its cube and the cells along an edge. */
public final class IndexExporter {
    private IndexExporter() {
    }

    /** Writes the index to {@code out} and closes it. */
    public static void write(FlatIndex index, OutputStream out, int resolution, IndexFormat format,
            BuildSettings settings, LogContext context) throws IOException {
        try (PrintWriter writer = new PrintWriter(out)) {
            context.values().forEach((key, value) -> writer.println(key + "=" + value));
            writer.println("format=" + format);
            writer.println("center=" + index.center());
            writer.println("size=" + index.extent());
            writer.println("resolution=" + resolution);
            writer.println("spacing=" + settings.scale);
            if (writer.checkError()) {
                throw new IOException("The index could not be written");
            }
        }
    }
}
