package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The layer a document's data is drawn in: told of changes to the data, it has the views drawn anew. It may be
 * hidden, and the features named in it (such as transparency) may be switched off.
 */
public class Layer {

    private final Document3 document;
    private ModificationType lastChange;
    private boolean hidden;
    private final Set<String> disabled = new HashSet<>();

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

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the feature {@code feature} is in force in this layer (all are, until switched off). */
    public boolean isEnabled(String feature) {
        return !disabled.contains(feature);
    }

    public void setEnabled(String feature, boolean enabled) {
        if (enabled) {
            disabled.remove(feature);
        } else {
            disabled.add(feature);
        }
    }
}
