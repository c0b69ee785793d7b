package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads and adds entries of the operating system's registry through its {@code reg} command. */
public final class ProcessChecker {

    private ProcessChecker() {
    }

    /** The value named {@code name} under {@code key}, or null when there is none. */
    public static String query(String key, String name) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("reg", "query", key, "/v", name).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor() == 0 ? out.trim() : null;
    }

    /** Sets the value {@code name} under {@code key} to {@code data}. */
    public static void add(String key, String name, String data) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("reg", "add", key, "/v", name, "/d", data, "/f").redirectErrorStream(true)
                .start();
        if (p.waitFor() != 0) {
            throw new IOException(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
