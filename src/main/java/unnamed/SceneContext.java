package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** The context of the 3D scene that items are created in: whether it is restricted or only shows. */
public class SceneContext {

    /** Whether the third and the fourth tool modes are offered. */
    public static boolean thirdModeAvailable = true;
    public static boolean fourthModeAvailable = true;

    private static final List<SceneContext> contexts = new CopyOnWriteArrayList<>();
    private static SceneContext current = new SceneContext();

    private boolean restricted;
    private boolean viewOnly;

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
}
