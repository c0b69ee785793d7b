package unnamed;

/** The context of the 3D scene that items are created in. */
public class SceneContext {
    private static SceneContext current;

    public static SceneContext current() {
        return current;
    }
}
