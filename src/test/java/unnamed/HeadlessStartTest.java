/*
 * Runs a second JVM with java.awt.headless=true on the same class path. Its main calls
 * BaseLauncher.launch with an anonymous launcher that records "run" when run is called and the
 * exit code's name on exit, then prints the list. The test reads the last printed line and expects
 * only FAILED, meaning run was never reached.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The start on a machine without a display, run in a JVM of its own that has none. */
class HeadlessStartTest {

    /** Runs in the JVM without a display and prints what the start chose there. */
    public static void main(String[] args) {
        // Steps are appended in call order, so the printed list shows both whether run happened
        // and which exit code came.
        List<String> steps = new ArrayList<>();
        BaseLauncher.launch(new BaseLauncher() {
            @Override
            protected Workspace createApplication(String[] params) {
                return new App();
            }

            @Override
            protected ExitCode run(Workspace app, String[] params) {
                steps.add("run");
                return ExitCode.SUCCESS;
            }

            @Override
            protected void exitApp(ExitCode exitCode) {
                steps.add(exitCode.name());
            }
        }, new String[0]);
        System.out.println(steps);
    }

    /**
     * Uses the java binary under the current java.home and the current class path, so the child
     * loads the same classes as the test.
     */
    private static String runHeadless() throws Exception {
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
                + "java", "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                HeadlessStartTest.class.getName()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Stderr is discarded and stdout is read in full before waitFor, so a filled pipe can't
        // stall the child.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        process.waitFor();
        // Only the last line counts, as the launch may print earlier lines; with no newline,
        // lastIndexOf gives -1 and the whole output is kept.
        return out.substring(out.lastIndexOf('\n') + 1);
    }

    @Test
    void theWindowedProgramIsNotRunWithoutADisplayAndTheStartFails() throws Exception {
        assertEquals("[FAILED]", runHeadless());
    }
}
