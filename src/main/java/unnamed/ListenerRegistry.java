package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** The listeners of the open project's changes; the project tells them through {@link #fire}. */
public final class ListenerRegistry {

    private static final List<ModelListener> listeners = new CopyOnWriteArrayList<>();

    private ListenerRegistry() {
    }

    public static void register(ModelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(ModelListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener, through {@code call}, of a change described by {@code data}. */
    public static void fire(BiConsumer<ModelListener, EventData> call, EventData data) {
        for (ModelListener listener : listeners) {
            call.accept(listener, data);
        }
    }
}
