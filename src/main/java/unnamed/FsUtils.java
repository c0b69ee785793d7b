package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** File-system helpers. */
public final class FsUtils {

    private FsUtils() {
    }

    /** The files of {@code folder} of the {@code kind}, those of its subfolders too when {@code recursive}. */
    public static List<File> listFiles(File folder, Descriptor kind, boolean recursive) {
        List<File> found = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() && recursive) {
                    found.addAll(listFiles(f, kind, true));
                } else if (f.isFile() && f.getName().toLowerCase().endsWith(kind.getExtension().toLowerCase())) {
                    found.add(f);
                }
            }
        }
        return found;
    }
}
