package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Where the program's configured files and folders lie. */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    /** {@code folder} as it stands when absolute, else within {@code base}. */
    public static File resolveFolder(String base, String folder) {
        Path path = Paths.get(folder);
        return path.isAbsolute() ? path.toFile() : Paths.get(base, folder).toFile();
    }

    /** The file {@code name} in {@code folder}, the folder made where it is missing. */
    public static File resolveFile(Path folder, String name) {
        folder.toFile().mkdirs();
        return folder.resolve(name).toFile();
    }

    private static int flag;

    public static int readFlagA() {
        return flag;
    }

    public static void setFlag(int value) {
        flag = value;
    }

    /** The project settings file {@code file} names: itself, or the one in the folder it is; with {@code mustExist}, null when missing. */
    public static File resolveFile(File file, boolean mustExist) {
        File resolved = file.isDirectory() ? new File(file, Account.FILE_NAME) : file;
        return mustExist && !resolved.exists() ? null : resolved;
    }
}
