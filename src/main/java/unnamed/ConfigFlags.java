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

    /** A project's settings file: {@code file} itself, or the one in it where it is a folder; made with {@code create}. */
    public static File resolveFile(File file, boolean create) {
        if (!file.isDirectory()) {
            return file;
        }
        return create ? resolveFile(file.toPath(), Account.FILE_NAME) : new File(file, Account.FILE_NAME);
    }
}
