package unnamed;

import java.nio.file.Path;

/** Where the files made from a source image go. */
public final class OutputPaths {
    private OutputPaths() {
    }

    /** The tile at {@code row}, {@code col} of {@code baseName} in {@code dir}, its name led by {@code prefix}. */
    public static Path tilePath(int row, int col, Path dir, String prefix, String folder, String baseName, NameKind kind) {
        String name = (prefix == null ? "" : prefix) + ModeFlags.build(kind, baseName, false) + "_" + row + "_" + col;
        return dir.resolve(ImageFormat.JPG.toFileName(name, false));
    }
}
