package unnamed;

/** Holder of the registry instance and the last codes submitted to it; no instance exists normally. */
public class Registry {
    private static Registry instance;
    private static int[] submitted;

    public static Registry getInstance() {
        return instance;
    }

    public static void submit(int[] codes) {
        submitted = codes;
    }
}
