package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

/** Carries out the commands on a document's map documents, reporting to a console task. */
public class DocumentNotifier {

    /** The format map states are exported in. */
    public static final String STATE_FORMAT = "state";

    private final Document3 document;

    public DocumentNotifier(Document3 document) {
        this.document = document;
    }

    /** Exports the map document's marks beside its file, as {@code <file>.state}. */
    public void execute(MapDocument map, NodeOptions task) {
        Path target = map.getPath().resolveSibling(map.getPath().getFileName() + "." + STATE_FORMAT);
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(target))) {
            map.writeState(writer, STATE_FORMAT, true, true, 0);
            task.setDescription(target.toString());
        } catch (IOException e) {
            task.warn(target + ": " + Log.stackTrace(e));
        }
    }

    /** Removes the map document's layer from the document's data; false where it is not there. */
    public boolean tryExecute(MapDocument map, NodeOptions task) {
        DataSet layer = map.getActiveLayer();
        DataSet parent = layer == null ? null : layer.getParent();
        if (parent == null || !parent.getChildren().remove(layer)) {
            return false;
        }
        map.reset();
        document.getLayer().notifyChange(ModificationType.STRUCTURE_MODIFIED, layer, false, null);
        return true;
    }
}
