package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Runs a view's actions: each action has a handler, run with its properties, and may have a query that says, for
 * a subject, whether the handler may run at once (false: it is run in the background).
 */
public class Dispatcher {

    private final Map<ActionType, Consumer<PropertyMap>> handlers = new ConcurrentHashMap<>();
    private final Map<ActionType, Function<Object, Object>> queries = new ConcurrentHashMap<>();

    public void register(ActionType action, Consumer<PropertyMap> handler, Function<Object, Object> query) {
        handlers.put(action, handler);
        if (query != null) {
            queries.put(action, query);
        }
    }

    /** The answer of {@code action}'s query about {@code subject}; null where it has none. */
    public Object query(ActionType action, Object subject) {
        Function<Object, Object> query = queries.get(action);
        return query == null ? null : query.apply(subject);
    }

    /** Runs {@code action}'s handler with {@code properties}; false where it has none. */
    public boolean dispatch(ActionType action, PropertyMap properties) {
        Consumer<PropertyMap> handler = handlers.get(action);
        if (handler == null) {
            return false;
        }
        handler.accept(properties);
        return true;
    }
}
