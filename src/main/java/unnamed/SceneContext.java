package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** The context of the 3D scene that items are created in. */
public class SceneContext {
    private static SceneContext current;

    public static SceneContext current() {
        return current;
    }

    private static final Map<ConsumerKey, Consumer<SceneContext>> listeners = new ConcurrentHashMap<>();

    private float pointSize = 1;

    /** Registers {@code listener} under {@code key}; it is told when the scene's settings change. */
    public static void register(Consumer<SceneContext> listener, ConsumerKey key) {
        listeners.put(key, listener);
    }

    public float getPointSize() {
        return pointSize;
    }

    /** Sets the size points are drawn at and tells the listeners. */
    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
        listeners.values().forEach(listener -> listener.accept(this));
    }
}
