package unnamed;

/** The layer a document's data is drawn in: told of changes to the data, it has the views drawn anew. */
public class Layer {

    private final Document3 document;
    private ModificationType lastChange;

    public Layer(Document3 document) {
        this.document = document;
    }

    public Document3 getDocument() {
        return document;
    }

    /** The data changed as {@code type} says; the views show it. */
    public void notifyChange(ModificationType type, Object subject, boolean silent, Object details) {
        lastChange = type;
        if (!silent && Workspace.getInstance() != null) {
            Workspace.getInstance().repaintViews();
        }
    }

    public ModificationType getLastChange() {
        return lastChange;
    }
}
