/*
 * Opens a document with a data store through a Workspace. The first test expects sets made by
 * DataStore.create to go under the parent id given, in creation order, with consecutive ids, and
 * to be found by name from the store's root. The second expects the document's media to list a
 * file added to it. Each test closes the project in its finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JdbcDataStoreTest {

    @TempDir
    Path folder;

    @Test
    void aGroupMadeByCommandGoesUnderTheSetOfTheIdGivenWithTheNextStoredId() throws Exception {
        Workspace workspace = new Workspace();
        Document3 document = workspace.openStore(new Document3(Account.open(folder, true)));
        DataStore store = document.getDataStore();
        try {
            DataSet base = document.getDocumentData().getDataSet(FileRole.ImportedFiles);
            // The arguments are the name, 0, the parent set's id and null; getDataSet returns the
            // new set.
            DataSet lakes = store.create("lakes", 0, base.getId(), null).getDataSet();
            DataSet first = store.create("roads", 0, base.getId(), null).getDataSet();
            DataSet second = store.create("rivers", 0, first.getId(), null).getDataSet();
            assertEquals(List.of(lakes, first), base.getChildren());
            assertEquals(List.of(second), first.getChildren());
            // rivers is created right after roads, so its id is expected to be exactly one higher.
            assertEquals(first.getId() + 1, second.getId());
            assertEquals(store.getRoot().getDataSet(), document.getDocumentData().getRootDataSet());
            // The lookup walks by name from the root: the ImportedFiles role's name, then roads,
            // then rivers.
            assertEquals("rivers", store.getRoot().find(FileRole.ImportedFiles.name(), null).find("roads", null)
                    .find("rivers", true).getDataSet().getName());
        } finally {
            // Closing in finally releases the opened store even when an assertion fails.
            workspace.closeProject(document);
        }
    }

    @Test
    void theDocumentsMediaAreTheFilesOfItsMediaFolderAloneWithTheStoreOpen() throws Exception {
        Path photo = Files.write(folder.resolve("photo.jpg"), new byte[1]);
        Workspace workspace = new Workspace();
        Document3 document = workspace.openStore(new Document3(Account.open(folder, true)));
        try {
            assertNotNull(document.getDataStore());
            // The photo lies in the account folder; the media list is expected to show it by its
            // file name alone.
            document.getMedia().addFile(photo, true, true);
            assertEquals(List.of("photo.jpg"), document.getMedia().getItems().stream()
                    .map(item -> item.getPath().getFileName().toString()).toList());
        } finally {
            workspace.closeProject(document);
        }
    }
}
