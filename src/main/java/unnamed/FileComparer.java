package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

/** Runs outside programs. */
public final class FileComparer {
    private FileComparer() {
    }

    /**
     * Runs {@code command} in {@code directory}, its output and errors written to {@code output}; returns its exit
     * code, or -1 when it can't be started.
     */
    public static int execute(Writer output, File directory, String[] command) {
        try {
            Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
            try (Reader in = new InputStreamReader(process.getInputStream())) {
                in.transferTo(output);
            }
            return process.waitFor();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
