package unnamed;

import java.io.File;
import java.io.IOException;

/** Runs external programs. */
public final class FileComparer {

    private FileComparer() {
    }

    /**
     * Runs {@code command} (the program, then its arguments) in {@code directory}, its output going to this
     * program's, and waits for it: its exit code, or -1 when it can't be started or is interrupted.
     */
    public static int run(String directory, String... command) {
        try {
            Process process = new ProcessBuilder(command).directory(new File(directory)).inheritIO().start();
            return process.waitFor();
        } catch (IOException e) {
            Log.LOGGER.error(Log.stackTrace(e));
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
