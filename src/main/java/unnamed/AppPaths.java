package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

public final class AppPaths {
    private AppPaths() {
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
}
