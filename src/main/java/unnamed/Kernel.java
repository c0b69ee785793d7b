package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The core of the running program: its workspace, and the listeners told of changed clash items. */
public final class Kernel {
    private static final Kernel INSTANCE = new Kernel();
    private final List<ClashListener> listeners = new CopyOnWriteArrayList<>();

    private Kernel() {
    }

    public static Kernel instance() {
        return INSTANCE;
    }

    public Workspace getWorkspace() {
        return Workspace.getInstance();
    }

    public void register(ClashListener listener) {
        listeners.add(listener);
    }

    /** The display scale of items, the workspace's "defaultScale" preference, 1 where unset. */
    public double getDefaultScale() {
        return getWorkspace().getPreferences().get("defaultScale", Number.class, 1.0).doubleValue();
    }

    /** The project has changes to save. */
    public void markModified() {
        getWorkspace().setSaved(false);
    }

    /** Tells the listeners that {@code item} changed; null for the way every item is shown. */
    public void itemChanged(ClashItem item) {
        for (ClashListener listener : listeners) {
            listener.itemChanged(item);
        }
    }
}
