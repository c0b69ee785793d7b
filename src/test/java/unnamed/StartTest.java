/*
 * Holds three independent checks. The first is that BaseLauncher.launch hands exitApp the run's
 * own exit code, or FAILED when the run throws. The second is that FileEntry.readAll parses
 * labels, descriptions, sources, sizes and dates from a registry XML file. The third is that
 * Account.open creates a project folder whose permissions first allow anyone, then only the users
 * later written to its file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    /** A launcher that records the code its run ends with instead of ending the process. */
    private static final class RecordingLauncher extends BaseLauncher {
        /**
         * Collects each code exitApp receives, in order; the asserts expect exactly one per
         * launch.
         */
        final List<ExitCode> codes = new ArrayList<>();
        private final ExitCode result;

        RecordingLauncher(ExitCode result) {
            this.result = result;
        }

        @Override
        protected Workspace createApplication(String[] params) {
            return new Workspace();
        }

        @Override
        protected ExitCode run(Workspace app, String[] params) {
            // A null result makes run throw, giving the failing-run case that launch must turn
            // into FAILED.
            if (result == null) {
                throw new IllegalStateException("no project");
            }
            return result;
        }

        @Override
        protected void exitApp(ExitCode exitCode) {
            // Recording instead of ending the process lets both launches run within one test and
            // be compared.
            codes.add(exitCode);
        }
    }

    @Test
    void launchEndsWithTheRunsCodeAndAFailedRunWithFailed() {
        RecordingLauncher refused = new RecordingLauncher(ExitCode.LICENCE_REJECTED);
        BaseLauncher.launch(refused, new String[0]);
        RecordingLauncher broken = new RecordingLauncher(null);
        BaseLauncher.launch(broken, new String[0]);
        assertEquals(List.of(ExitCode.LICENCE_REJECTED), refused.codes);
        assertEquals(List.of(ExitCode.FAILED), broken.codes);
    }

    @Test
    void registryEntriesAreReadFromTheirXmlFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("registry.xml");
        Files.writeString(file, "<registry>"
                + "<entry id='a' category='project'><label>Old</label><description>first</description>"
                + "<updated>Mon Jan 01 10:00:00 UTC 2024</updated><source>" + dir + "</source></entry>"
                + "<entry id='b' category='project'><label>New</label><size>42</size>"
                + "<updated>Tue Jan 02 10:00:00 UTC 2024</updated></entry></registry>");
        List<FileEntry> entries = FileEntry.readAll(file.toFile(), null);
        assertEquals(2, entries.size());
        FileEntry old = entries.get(0);
        assertEquals("Old", old.getLabel());
        assertEquals("first", old.getDescription());
        // The source element holds the temp folder's path as text, which must be read back as a
        // Path equal to it.
        assertEquals(dir, old.getSource());
        assertTrue(old.isValid());
        assertEquals(42, entries.get(1).getSize());
        // Entry b's updated date is one day after a's, so its sort key must come after a's.
        assertTrue(entries.get(1).getSortKey().after(old.getSortKey()));
    }

    @Test
    void aProjectLetsInOnlyItsUsersAndIsMadeWhereAsked(@TempDir Path dir) throws Exception {
        Path project = dir.resolve("p");
        // Passing true asks open to create the missing folder; a freshly made account allows any
        // user name.
        Account made = Account.open(project, true);
        assertTrue(made.getPermissions().allows("anyone"));
        // Rewrites the account file with the same id and a user list whose second name follows a
        // comma and a space, so "bob" passes only if entries are trimmed.
        Files.writeString(project.resolve(Account.FILE_NAME), "id=" + made.getId() + "\nusers=ann, bob\nroles=editor\n");
        // Passing false opens the existing folder, and the id must match the one written.
        Account reread = Account.open(project, false);
        assertEquals(made.getId(), reread.getId());
        assertTrue(reread.getPermissions().allows("bob"));
        assertEquals(false, reread.getPermissions().allows("eve"));
        assertEquals(List.of("editor"), reread.getPermissions().getRoles());
    }
}
