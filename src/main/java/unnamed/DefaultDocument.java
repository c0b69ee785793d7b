package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The document the program opens when no project is asked for: the default project folder. */
public class DefaultDocument extends Document3 {

    private static final List<Path> classPath = new ArrayList<>();

    public DefaultDocument() {
        try {
            setAccount(Account.open(AppPaths.defaultPath, true));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds folders and jars given on the command line to those plug-ins are looked for in. */
    public static void addClassPath(List<Path> paths) {
        classPath.addAll(paths);
    }

    public static List<Path> getClassPath() {
        return classPath;
    }
}
