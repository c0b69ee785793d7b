/*
 * Static factories that wrap a Path, URI, string path or File in PathWrapper, FileImpl or
 * DirFileImpl and return it as a plain Path or File, so callers never name those classes. The
 * wrapping method picks the type: wrap* returns PathWrapper, file* returns FileImpl, owned*
 * returns DirFileImpl. A small logging hook is shared through the static sink.
 */
package unnamed;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

public class FileFactory {
    /**
     * Shared by every log call; it starts as LogSink.NOP and can be swapped within the package.
     */
    static LogSink sink = LogSink.NOP;

    static void log(String msg, Object... objects) {
        // The message is built with String.format, so msg must be a valid format string for the
        // given arguments.
        String message = String.format(msg, objects);
        sink.accept(message);
    }

    public static Path wrapPath(Path p) {
        return new PathWrapper(p);
    }

    public static Path wrapUri(URI uri) {
        return new PathWrapper(uri);
    }

    public static Path wrapString(String str) {
        return new PathWrapper(str);
    }

    public static File wrapFile(File file) {
        return new FileImpl(file);
    }

    public static File fileFromUri(URI uri) {
        return new FileImpl(uri);
    }

    public static File fileIn(File dir, String child) {
        return new FileImpl(dir, child);
    }

    public static File fileNamed(String name) {
        return new FileImpl(name);
    }

    public static File fileInDir(String dir, String child) {
        return new FileImpl(dir, child);
    }

    public static File ownedFile(File file) {
        return new DirFileImpl(file);
    }

    public static File ownedFileFromUri(URI uri) {
        return new DirFileImpl(uri);
    }

    public static File ownedFileIn(File parent, String child) {
        return new DirFileImpl(parent, child);
    }

    public static File ownedFileNamed(String name) {
        return new DirFileImpl(name);
    }

    public static File ownedFileInDir(String dir, String child) {
        return new DirFileImpl(dir, child);
    }
}
