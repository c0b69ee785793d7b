/*
 * Registers a line-per-item text import format once for the class, imports temporary .lines files
 * into a Project2, and checks reload and removal. The helper imported runs an ImportedFile and
 * records both the source and its loaded data set in the project, so each test starts from a
 * project holding one import. The last test gives a Matrix4 a translation, applies it with a
 * scale, and reads both back from the document's transform.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneUtilsTest {

    /** A format of text files: a data set named after the file with an item for each line. */
    static final ImportFormat LINES = new ImportFormat() {
        public String getName() {
            return "lines";
        }

        public String[] getExtensions() {
            return new String[] { ".lines" };
        }

        public boolean accepts(File file) {
            return file.getName().endsWith(".lines");
        }

        // Each line of the file becomes an Assembly named after it, so a file of n lines gives a
        // set of n items; a read failure gives null rather than an exception.
        public DataSet load(ImportedFile file) {
            try {
                DataSet set = new DataSet(file.getFile().getName());
                for (String line : Files.readAllLines(file.getFile().toPath())) {
                    Assembly item = new Assembly(file.getScene());
                    item.setName(line, false);
                    set.add(item);
                }
                return set;
            } catch (java.io.IOException e) {
                return null;
            }
        }
    };

    @TempDir
    Path dir;

    @BeforeAll
    static void register() {
        // Runs once before any test, so the group already has the .lines format when the first
        // import looks for a reader.
        FileGroup.GROUP.add(LINES);
    }

    private DataSet imported(Project2 project, Path file) throws ImportException {
        ImportedFile source = new ImportedFile(null, file.toFile());
        // run loads the file through its format, and addImport stores that source with its result;
        // the reload and remove tests depend on both being recorded.
        DataSet loaded = source.run();
        project.addImport(source, loaded);
        return loaded;
    }

    @Test
    void reloadReadsTheSourceAgainInPlaceOfTheOld() throws Exception {
        Path file = Files.write(dir.resolve("walls.lines"), List.of("a"));
        Project2 project = new Project2(null);
        DataSet old = imported(project, file);
        // The file grows to two lines before reloading, so a fresh read has two items where the
        // old set had one.
        Files.write(file, List.of("a", "b"));
        project.getLoader().reloadDataSet(old, null);
        // The set is found by the file's name, which load gives it.
        DataSet fresh = (DataSet) project.findObject("walls.lines");
        assertNotSame(old, fresh);
        // Still one object, so the reloaded set took the old one's place rather than being added
        // beside it.
        assertEquals(1, project.getObjects().size());
        assertEquals(2, fresh.getContent().size());
    }

    @Test
    void removeTakesTheNodeAndItsSourceOut() throws Exception {
        Project2 project = new Project2(null);
        DataSet node = imported(project, Files.write(dir.resolve("pipes.lines"), List.of("a")));
        SceneUtils.removeNode(project, node);
        assertEquals(List.of(), project.getObjects());
        // The source recorded for the node is gone as well, so findSource with its id gives null.
        assertNull(project.findSource(node.getSourceId()));
    }

    /** View > Apply view transform (its main window takes an AppContext, whose hidden strings stop it) ends here. */
    @Test
    void viewMatrixPlacesTheDocumentAtItsPlaceAndSize() {
        Document3 document = new Document3(null);
        geometry.Matrix4 matrix = new geometry.Matrix4();
        matrix.setIdentity();
        // m03 and m13 are the matrix's x and y translation; after applyMatrix the document's
        // transform holds translation (4, -2, 0) and scale 2.5.
        matrix.m03 = 4;
        matrix.m13 = -2;
        Project2.applyMatrix(matrix, 2.5f, document);
        org.jogamp.vecmath.Vector3d place = new org.jogamp.vecmath.Vector3d();
        document.getTransform(false).get(place);
        assertEquals(new org.jogamp.vecmath.Vector3d(4, -2, 0), place);
        assertEquals(2.5, document.getTransform(false).getScale(), 1e-6);
    }
}
