package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

/** The program's file operations: copying and moving folders, files to delete when the program ends. */
public final class AppPaths {
    private static final Set<File> toDelete = ConcurrentHashMap.newKeySet();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> toDelete.forEach(File::delete)));
    }

    private AppPaths() {
    }

    /** Copies the folder {@code from} into {@code to}; false when that fails. */
    public static boolean copyFolder(File from, File to, boolean overwrite) {
        try {
            FileUtils.copyDirectory(from, to, f -> overwrite || !new File(to, f.getName()).exists());
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** Moves the content of the folder {@code from} into {@code to}; false when that fails. */
    public static boolean moveFolder(File from, File to, boolean overwrite) {
        if (!copyFolder(from, to, overwrite)) {
            return false;
        }
        try {
            FileUtils.deleteDirectory(from);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** Makes the folder of {@code file}, so that the file can be written. */
    public static void prepare(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
    }

    /** Deletes {@code file} when the program ends ({@code mark}), or no longer ({@code !mark}). */
    public static void markForDeletion(File file, boolean mark) {
        if (mark) {
            toDelete.add(file);
        } else {
            toDelete.remove(file);
        }
    }

    /** Deletes the file marked for deletion at {@code path} now. */
    public static void release(Path path) {
        try {
            toDelete.remove(path.toFile());
            Files.deleteIfExists(path);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
