package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The program's folders and files. */
public final class AppPaths {

    private AppPaths() {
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
}
