package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.PrintStream;
import java.nio.charset.Charset;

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



    /** Prints {@code message} and waits for a line on {@code in}; true when one came before the stream ended. */
    public static boolean confirm(InputStream in, String message, PrintStream out) {
        out.println(message);
        try {
            return readLine(in) != null;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** The next line of {@code in}, without its end; null at the end of the stream. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(Charset.defaultCharset()).trim();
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
