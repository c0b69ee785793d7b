/*
 * Checks three shared-file building blocks in a temporary folder. A FilePair copy overwrites an
 * existing target and reports REPLACE. A shared document is created under team and loaded back
 * from site.msz with its name, comment and process state. An entry written as a report line parses
 * back with the same path, states, selection and date. Each test works only on files it writes
 * into that folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the shared-file jobs rest on (FileTablePanel, SharedFileHandler, ImportDialog and DocumentDialog
 * themselves can't load): copying with FilePair, a shared document saved and read back, a report line.
 */
class SharedFilesTest {

    @TempDir
    Path folder;

    @Test
    void anExistingTargetIsReplacedWhenTheImportOverwrites() throws Exception {
        Path source = Files.writeString(folder.resolve("new.msz"), "new");
        Path target = Files.writeString(folder.resolve("old.msz"), "old");

        // The third FilePair argument is true here; the copy then writes "new" over old.msz and
        // returns REPLACE.
        ConflictAction action = ImportHelper.copy(new FilePair(source, target, true), null);

        assertEquals(ConflictAction.REPLACE, action);
        assertEquals("new", Files.readString(target));
    }

    @Test
    void aSharedDocumentIsSavedPendingAndReadBack() {
        DataSet set = new DataSet("site");
        // The set is saved as site.msz under team with h1 as name and "please check" as comment;
        // afterwards the result is FILEOK and the set's process state is
        // FileRole.ValidationProcess's value.
        SaveResult result = ImportHelper.create(null, set, AppConfig.getInstance(), "site", folder.resolve("team"),
                "h1", "", "please check", null, true, "Pending");

        // folder/team/site.msz is the folder given to create plus the document's name with .msz
        // added.
        DataSet loaded = DataSet.load(new DataSetSource("site"), folder.resolve("team/site.msz"));

        assertEquals(ChangeListener2.FILEOK, result.getResult());
        assertEquals(FileRole.ValidationProcess.getValue(), set.getProcess().getState());
        assertEquals("site", loaded.getName());
        assertEquals("h1", loaded.getString(DocumentKeys.NAME_KEY));
        assertEquals("please check", loaded.getString(DocumentKeys.COMMENT_KEY));
    }

    @Test
    void aReportLineGivesTheEntryBack() throws Exception {
        SharedFileEntry entry = SharedFileEntry.create(Files.writeString(folder.resolve("a.msz"), "a"),
                FileRole.Subscriptions);
        // Each value set here is checked after parsing, so the report line has to carry all of
        // them, the date included.
        entry.setState(EntryState.OUTDATED);
        entry.setProcessState(ProcessState.PENDING);
        entry.setSelected(true);

        // toReportLine is given SEPARATOR, so parse has to split on that same separator; its
        // second argument is null here.
        SharedFileEntry parsed = SharedFileEntry.parse(entry.toReportLine(SharedFileEntry.SEPARATOR), null);

        assertEquals(entry.getPath(), parsed.getPath());
        assertEquals(EntryState.OUTDATED, parsed.getState());
        assertEquals(ProcessState.PENDING, parsed.getProcessState());
        assertEquals(true, parsed.isSelected());
        assertEquals(entry.getDate(false), parsed.getDate(false));
    }
}
