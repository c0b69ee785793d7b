package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Copies the files of an exported model. */
public final class EntryFilter {
    private EntryFilter() {
    }

    /** Copies a texture into the export folder, into the subfolder it had beside the archive. */
    public static void copyTexture(Path texture, Path exportFolder, Path archiveFolder) throws IOException {
        Path target = exportFolder.resolve(archiveFolder.getFileName()).resolve(texture.getFileName());
        Files.createDirectories(target.getParent());
        Files.copy(texture, target, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Copies the model's source file into the export folder, its name prefixed, telling the progress. */
    public static void exportFiles(File source, String prefix, File exportFolder, NodeOptions progress) throws IOException {
        Files.createDirectories(exportFolder.toPath());
        Files.copy(source.toPath(), exportFolder.toPath().resolve(prefix + source.getName()),
                StandardCopyOption.REPLACE_EXISTING);
        progress.accept(0.9f, source.getName());
    }
}
