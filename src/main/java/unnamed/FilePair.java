package unnamed;

import java.nio.file.Path;

/**
 * Represents a source file/directory and its corresponding target file/directory.
 */
public record FilePair(Path source, Path target, boolean overwrite) {}
