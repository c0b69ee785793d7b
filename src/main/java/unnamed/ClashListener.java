package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Follows the clash items of the open document for the clash list: its nodes, and the items that change. */
public class ClashListener {
    private final Workspace workspace;
    private final List<Consumer<ClashItem>> handlers = new CopyOnWriteArrayList<>();

    public ClashListener(Workspace workspace) {
        this.workspace = workspace;
    }

    /** The selection of the open document's data tree. */
    public NodeSelection getSelection() {
        return AppContext3.getInstance().getDocument().getDocumentData().getProjectModel().getSelection();
    }

    public void onChange(Consumer<ClashItem> handler) {
        handlers.add(handler);
    }

    /** {@code item} changed: the handlers are told, and the views drawn anew. */
    public void itemChanged(ClashItem item) {
        for (Consumer<ClashItem> handler : handlers) {
            handler.accept(item);
        }
        workspace.repaintViews();
    }
}
