package unnamed;

/** The scene editor's debugging switch (the workspace's debug mode) and its guard flags. */
public final class Editor {

    public static boolean debug = Workspace.debugMode;

    private Editor() {
    }

    public static int[] flags() {
        return AppState.getFlags();
    }
}
