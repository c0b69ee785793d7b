package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.io.FileUtils;

/** File and folder helpers. */
public final class AppPaths {

    private AppPaths() {
    }

    /** Creates the folder and the folders above it that are missing; false, logged when {@code log}, if it can't. */
    public static boolean createDirectories(Path directory, boolean log) {
        try {
            Files.createDirectories(directory);
            return true;
        } catch (IOException e) {
            if (log) {
                Log.LOGGER.error(Log.stackTrace(e));
            }
            return false;
        }
    }

    /** The path without the extension of its file name. */
    public static String removeExtension(String path) {
        int dot = path.lastIndexOf('.');
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > separator + 1 ? path.substring(0, dot) : path;
    }


    /** The project folder used when none is given: {@code projects/default} in the user's home. */
    /** The empty path: no folder chosen. */
    public static final Path EMPTY = Paths.get("");

    public static final Path defaultPath = Paths.get(System.getProperty("user.home"), "projects", "default");


    public static String readString(Path file) throws IOException {
        return Files.readString(file).trim();
    }

    /** Makes {@code file} and its folder; true when it exists afterwards. */
    public static boolean createFile(File file) {
        try {
            file.getParentFile().mkdirs();
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            Log.logger.warn(Log.stackTrace(e));
            return false;
        }
    }

    public static Path toPath(String first, String[] more) {
        return Paths.get(first, more);
    }

    /** Copies {@code source} over {@code target}; true when it was copied. */
    /** The first of the files {@code base} names in the formats given that exists, or null. */
    public static File findExisting(File base, boolean replaceExtension, ImageFormat... formats) {
        for (ImageFormat format : formats) {
            File file = new File(format.toFileName(base.getPath(), replaceExtension));
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static boolean copy(Path source, Path target) {
        try {
            Files.createDirectories(target.getParent());
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    /** The path with forward slashes, as resources are named. */
    public static String toPathString(Path path) {
        return path.toString().replace(File.separatorChar, '/');
    }

    /** True when {@code path} may become a folder: no file stands there and the nearest folder above it is writable. */
    public static boolean isValid(Path path) {
        if (path == null || Files.isRegularFile(path)) {
            return false;
        }
        Path existing = path;
        while (existing != null && !Files.exists(existing)) {
            existing = existing.getParent();
        }
        return existing != null && Files.isDirectory(existing) && Files.isWritable(existing);
    }

    /** True when {@code directory} is a folder that can be written in. */
    public static boolean isUsable(Path directory) {
        return directory != null && Files.isDirectory(directory) && Files.isWritable(directory);
    }

    private static final Set<File> toDelete = ConcurrentHashMap.newKeySet();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> toDelete.forEach(File::delete)));
    }

    /** Copies the folder {@code from} into {@code to}; false when that fails. */
    public static boolean copyFolder(File from, File to, boolean overwrite) {
        try {
            FileUtils.copyDirectory(from, to, f -> overwrite || f.isDirectory()
                    || !to.toPath().resolve(from.toPath().relativize(f.toPath())).toFile().exists());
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
    /** The zip file, open, or null (logged) when it can't be opened. */
    public static ZipFile openZip(File file) {
        try {
            return new ZipFile(file);
        } catch (IOException e) {
            Log.logger.error("Cannot open " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** Deletes the file or folder with all it holds; logs what can't be deleted. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            FileUtils.forceDelete(file);
            return true;
        } catch (IOException e) {
            Log.logger.warn("Cannot delete " + file + ": " + e.getMessage());
            return false;
        }
    }

    /** Whether there is a file or folder at {@code path}; false for none. */
    public static boolean exists(Path path) {
        return path != null && Files.exists(path);
    }

    /** Whether the file is there but can't be written, as while another program holds it. */
    public static boolean isLocked(Path path) {
        return Files.exists(path) && !Files.isWritable(path);
    }

    /** The name made fit for a file name: the characters no file system takes become '_'. */
    public static Path sanitize(String name) {
        return Paths.get(name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|]", "_"));
    }

    /** A path as the user is shown it: with '/' as its separator, the home folder as '~'. */
    public static String displayPath(String path) {
        String home = System.getProperty("user.home");
        boolean underHome = path.startsWith(home) && (path.length() == home.length()
                || path.charAt(home.length()) == '/' || path.charAt(home.length()) == '\\');
        String shown = underHome ? "~" + path.substring(home.length()) : path;
        return shown.replace('\\', '/');
    }

    /** A file name as the user is shown it: without its extension; {@code fallback} for no name. */
    public static String displayName(String name, String fallback) {
        return name == null || name.isEmpty() ? fallback : removeExtension(name);
    }

    /** Creates the folder {@code dir} with its parents where it is missing. */
    public static void ensureDir(Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The name of the file at {@code path}, without its extension. */
    public static String lookup(String path) {
        Path name = Paths.get(path).getFileName();
        return removeExtension(name == null ? "" : name.toString());
    }

    /**
     * Writes {@code images} as JPEG files of {@code quality} percent into a new temporary folder and returns it;
     * throws when two of them would take the same name.
     */
    public static Path export(List<Path> images, float quality) throws FileAlreadyExistsException {
        try {
            Path folder = Files.createTempDirectory("export");
            for (Path image : images) {
                Path target = folder.resolve(ImageFormat.JPG.toFileName(image.getFileName().toString(), true));
                if (Files.exists(target)) {
                    throw new FileAlreadyExistsException(target.toString());
                }
                ImageWriter writer = ImageIO.getImageWritersByFormatName(ImageFormat.JPG.type()).next();
                ImageWriteParam param = writer.getDefaultWriteParam();
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(quality / 100f);
                try (ImageOutputStream out = ImageIO.createImageOutputStream(target.toFile())) {
                    writer.setOutput(out);
                    writer.write(null, new IIOImage(ImageLoader.withoutAlpha(ImageLoader.load(image.toString())), null, null), param);
                } finally {
                    writer.dispose();
                }
            }
            return folder;
        } catch (FileAlreadyExistsException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The folder {@code first/more...} under the user's home, created when missing. */
    public static Path dir(String first, String[] more) {
        Path dir = Path.of(System.getProperty("user.home")).resolve(Path.of(first, more));
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The empty path: stands for a path not chosen yet. */
    public static final Path appTitleKey = Paths.get("");

    /** The last file the program wrote for the user to hand on (a licence request). */
    private static Path lastPath;

    public static void setPath(Path path) {
        lastPath = path;
        Log.logger.info("written: {}", lastPath);
    }

    /** Makes the folder {@code dir} where it is missing, emptied of its files with {@code clear}; nothing for null. */
    public static void prepare(Path dir, boolean clear) {
        if (dir == null) {
            return;
        }
        ensureDir(dir);
        if (clear) {
            File[] files = dir.toFile().listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
    }
}
