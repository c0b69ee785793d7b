package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * A source of a point-cloud build: a text point list (.pts: an optional first line with the count, then one point
 * a line, "x y z", "x y z intensity", "x y z red green blue" or "x y z intensity red green blue") or a container
 * file (.e57, its default scan). Its points go out as x, y, z, red, green, blue.
 */
public class SourceEntry {
    private final File file;
    private final int index;

    /** The number of points. */
    public final long pointCount;
    private final int attributeIndex;

    public SourceEntry(File file, int index) throws IOException {
        this.file = file;
        this.index = index;
        if (isContainer()) {
            SpriteDefinition layer = Config2.openFile(file, false).getDefaultLayer();
            try {
                pointCount = layer.getPointCount();
                attributeIndex = layer.inverted ? layer.stepX : -1;
            } finally {
                layer.close();
            }
            return;
        }
        long count = 0;
        int columns = 0;
        try (BufferedReader in = Files.newBufferedReader(file.toPath())) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 3) {
                    count++;
                    columns = parts.length;
                }
            }
        }
        pointCount = count;
        attributeIndex = columns >= 6 ? columns - 3 : -1;
    }

    private boolean isContainer() {
        return file.getName().toLowerCase().endsWith(".e57");
    }

    /** The sources listed in the text file {@code list}, one path a line; a source that can't be read is null. */
    public static List<SourceEntry> readEntries(Path list) {
        List<SourceEntry> entries = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(list)) {
                if (line.isBlank()) {
                    continue;
                }
                try {
                    entries.add(new SourceEntry(new File(line.trim()), entries.size()));
                } catch (IOException e) {
                    Log.warn("Can't read {}: {}", line, e.getMessage());
                    entries.add(null);
                }
            }
        } catch (IOException e) {
            Log.error(e, "Can't read {}", list);
        }
        return entries;
    }

    public String getName() {
        return file.getName();
    }

    public File file() {
        return file;
    }

    /** The number the build's point index gives this source. */
    public int index() {
        return index;
    }

    /** The column of the red value, or -1 for a source without colours. */
    public int attributeIndex() {
        return attributeIndex;
    }

    /** Hands each point to {@code sink}. */
    public void read(Consumer<float[]> sink) throws IOException {
        float[] p = new float[6];
        if (isContainer()) {
            SpriteDefinition layer = Config2.openFile(file, false).getDefaultLayer();
            try {
                for (Iterator<Sample> it = layer.samples(10_000); it.hasNext();) {
                    Sample s = it.next();
                    for (int k = 0; k < s.length; k++) {
                        p[0] = s.get(k, layer.activeFrameA).floatValue();
                        p[1] = s.get(k, layer.activeFrameB).floatValue();
                        p[2] = s.get(k, layer.activeFrameC).floatValue();
                        for (int c = 0; c < 3; c++) {
                            p[3 + c] = attributeIndex < 0 ? 255 : s.get(k, layer.stepX + c).floatValue();
                        }
                        sink.accept(p);
                    }
                }
            } finally {
                layer.close();
            }
            return;
        }
        try (BufferedReader in = Files.newBufferedReader(file.toPath())) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                for (int c = 0; c < 6; c++) {
                    int column = c < 3 ? c : attributeIndex + c - 3;
                    p[c] = c >= 3 && attributeIndex < 0 ? 255 : Float.parseFloat(parts[column]);
                }
                sink.accept(p);
            }
        }
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
