/*
 * Record pairing a ZipEntry with a Path, holding both as given.
 */
package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

public record ZipEntryPath(ZipEntry entry, Path path) {}
