package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The context of the 3D scene that items are created in: whether it is restricted or only shows, and its point size. */
public class SceneContext {

    /** Whether the third and the fourth tool modes are offered. */
    public static boolean thirdModeAvailable = true;
    public static boolean fourthModeAvailable = true;

    private static final List<SceneContext> contexts = new CopyOnWriteArrayList<>();
    private static SceneContext current = new SceneContext();

    private static final Map<ConsumerKey, Consumer<SceneContext>> listeners = new ConcurrentHashMap<>();

    private boolean restricted;
    private boolean viewOnly;
    private float pointSize = 1;

    public SceneContext() {
        contexts.add(this);
    }

    public static SceneContext current() {
        return current;
    }

    /** Whether any scene context open meets {@code condition}. */
    public static boolean anyMatch(Predicate<SceneContext> condition) {
        return contexts.stream().anyMatch(condition);
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isViewOnly() {
        return viewOnly;
    }

    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    /** Registers {@code listener} under {@code key}; it is told when the scene's settings change. */
    public static void register(Consumer<SceneContext> listener, ConsumerKey key) {
        listeners.put(key, listener);
    }

    public float getPointSize() {
        return pointSize;
    }

    /** Tells the listeners that the scene's settings changed. */
    public void update() {
        listeners.values().forEach(listener -> listener.accept(this));
    }

    /** Sets the size points are drawn at and tells the listeners. */
    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
        listeners.values().forEach(listener -> listener.accept(this));
    }
}
