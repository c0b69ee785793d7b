/*
 * Wraps a Path and forwards each Path method to it, so a PathWrapper acts as the path it holds.
 * The URI and string constructors turn their argument into a Path with Paths.get, then hand it to
 * the Path constructor. Methods that take another Path first pass it through unwrap, so the inner
 * path is given a bare Path, not a wrapper. Results come straight from the inner path and are not
 * wrapped again.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

/** A {@link Path} that hands every call on to the path it wraps; made by {@link FileFactory}. */
public class PathWrapper implements Path {
    /**
     * The inner path, fixed at construction; every method reads it.
     */
    private final Path path;

    public PathWrapper(Path path) {
        this.path = path;
    }

    /**
     * Paths.get picks the file system from the URI's scheme.
     */
    public PathWrapper(URI uri) {
        this(Paths.get(uri));
    }

    /**
     * Paths.get reads the string in the default file system.
     */
    public PathWrapper(String path) {
        this(Paths.get(path));
    }

    @Override
    public FileSystem getFileSystem() {
        return path.getFileSystem();
    }

    @Override
    public boolean isAbsolute() {
        return path.isAbsolute();
    }

    @Override
    public Path getRoot() {
        return path.getRoot();
    }

    @Override
    public Path getFileName() {
        return path.getFileName();
    }

    @Override
    public Path getParent() {
        return path.getParent();
    }

    @Override
    public int getNameCount() {
        return path.getNameCount();
    }

    @Override
    public Path getName(int index) {
        return path.getName(index);
    }

    @Override
    public Path subpath(int beginIndex, int endIndex) {
        return path.subpath(beginIndex, endIndex);
    }

    @Override
    public boolean startsWith(Path other) {
        return path.startsWith(unwrap(other));
    }

    @Override
    public boolean endsWith(Path other) {
        return path.endsWith(unwrap(other));
    }

    @Override
    public Path normalize() {
        return path.normalize();
    }

    @Override
    public Path resolve(Path other) {
        return path.resolve(unwrap(other));
    }

    @Override
    public Path relativize(Path other) {
        return path.relativize(unwrap(other));
    }

    @Override
    public URI toUri() {
        return path.toUri();
    }

    @Override
    public Path toAbsolutePath() {
        return path.toAbsolutePath();
    }

    @Override
    public Path toRealPath(LinkOption... options) throws IOException {
        return path.toRealPath(options);
    }

    @Override
    public WatchKey register(WatchService watcher, WatchEvent.Kind<?>[] events, WatchEvent.Modifier... modifiers)
            throws IOException {
        return path.register(watcher, events, modifiers);
    }

    @Override
    public int compareTo(Path other) {
        return path.compareTo(unwrap(other));
    }

    /**
     * Equal to a bare Path or to a wrapper whose inner path equals this one, e.g. new
     * PathWrapper("a") equals Paths.get("a"); hashCode is the inner path's, so such pairs hash
     * alike.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Path && path.equals(unwrap((Path) other));
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }

    /**
     * Strips one level of wrapping, so the inner path's provider gets its own kind of Path; any
     * other path passes unchanged.
     */
    private static Path unwrap(Path other) {
        return other instanceof PathWrapper ? ((PathWrapper) other).path : other;
    }
}
