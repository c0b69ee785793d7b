package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A ZIP archive of folders: the files are named relative to a base folder, and the archive's properties go into
 * an {@code archive.properties} entry.
 */
public class ZipArchive {

    private final List<Path> files = new ArrayList<>();
    private final Properties properties = new Properties();
    private Path baseDirectory;
    private int entryCount;
    private long size;

    private ZipArchive(Path baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    /** A new archive of the files below {@code folder}'s parent. */
    public static ZipArchive of(File folder) {
        return new ZipArchive(folder.toPath().toAbsolutePath().getParent());
    }

    /** The archive in {@code zip} as it stands, or null when there is none. */
    public static ZipArchive open(Path zip) throws IOException {
        if (!Files.isRegularFile(zip)) {
            return null;
        }
        ZipArchive archive = new ZipArchive(zip.getParent());
        try (ZipFile file = new ZipFile(zip.toFile())) {
            archive.entryCount = file.size();
        }
        archive.size = Files.size(zip);
        return archive;
    }

    public void setBaseDirectory(Path baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    /** Adds every file below {@code folder}. */
    public void addFolder(Path folder) throws IOException {
        try (Stream<Path> walk = Files.walk(folder)) {
            walk.filter(Files::isRegularFile).forEach(files::add);
        }
    }

    /** Writes the archive to {@code zip}; false when it can't be written. */
    public boolean saveTo(Path zip) {
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("archive.properties"));
            properties.store((OutputStream) out, null);
            out.closeEntry();
            for (Path file : files) {
                out.putNextEntry(new ZipEntry(AppPaths.toPathString(baseDirectory.relativize(file.toAbsolutePath()))));
                Files.copy(file, out);
                out.closeEntry();
            }
            entryCount = files.size() + 1;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
        size = zip.toFile().length();
        return true;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public long getSize() {
        return size;
    }
}
