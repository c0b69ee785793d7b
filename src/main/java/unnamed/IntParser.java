package unnamed;

import geometry.Matrix4;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Reads numbers from text, and writes the matrix list state as text. */
public final class IntParser {

    private IntParser() {
    }

    /** {@code text} as an int, or {@code fallback} when it isn't one. */
    public static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /**
     * Writes {@code state} to {@code file}: the version, then per item a line with its name and entry count and
     * per entry a line "shown valid m00 m01 ... m33" ("-" for an entry without a matrix). Returns true.
     */
    public static boolean write(Path file, MatrixListState state) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(state.getVersion()));
        for (ElementSet set : state.getSets()) {
            lines.add((set.getItem() != null ? set.getItem().getName() : "") + "\t" + set.size());
            for (CellEntry entry : set.getEntries()) {
                StringBuilder line = new StringBuilder(entry.isSelected() + " " + entry.isValid());
                Matrix4 m = entry.getMatrix();
                for (int i = 0; i < 16; i++) {
                    line.append(' ').append(m == null ? "-" : String.valueOf(m.getElement(i / 4, i % 4)));
                }
                lines.add(line.toString());
            }
        }
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.write(file, lines);
        return true;
    }
}
