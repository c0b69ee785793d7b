package unnamed;

import geometry.Vector3;

/**
 * The guard state that the program's guarded branches read and set: set from the start, so that they take their
 * normal path (Schedule's conflict search keeps its sweep only while it is set). An instance is the state of an
 * element the view shows, as the main toolbar reads it.
 */
public final class AppState {

    private static int[] state = new int[0];
    private static AppState current;

    private final String name;
    private final String elementName;
    private final Vector3 normal;
    private final String statusText;
    private final boolean options;
    private final byte capabilities;
    private final Runnable[] actions;

    private AppState() {
        this(null, null, null, null, false, (byte) 0);
    }

    /**
     * The state of an element the view shows: its name and kind, the normal of its plane, its status, whether it
     * takes the toolbar's options, the capability bits it has and the actions its toolbar buttons run.
     */
    public AppState(String name, String elementName, Vector3 normal, String statusText, boolean options,
            byte capabilities, Runnable... actions) {
        this.name = name;
        this.elementName = elementName;
        this.normal = normal;
        this.statusText = statusText;
        this.options = options;
        this.capabilities = capabilities;
        this.actions = actions;
    }

    public String getName() {
        return name;
    }

    public String getElementName() {
        return elementName;
    }

    public Vector3 getNormal() {
        return normal;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean hasOptions() {
        return options;
    }

    /** Whether the element has all the capability bits of {@code capability}. */
    public boolean hasCapability(byte capability) {
        return (capabilities & capability) == capability;
    }

    /** Whether the element offers its special action, the toolbar's third button. */
    public boolean isSpecialActionAvailable() {
        return actions.length > 2 && actions[2] != null;
    }

    /** Runs the element's action {@code index}, where it has one. */
    public void perform(int index) {
        if (index < actions.length && actions[index] != null) {
            actions[index].run();
        }
    }

    public static int[] getFlags() {
        return state;
    }

    public static void setFlags(int[] flags) {
        state = flags;
    }

    public static void store(int[] flags) {
        state = flags;
    }

    public static void setState(int[] flags) {
        state = flags;
    }

    /** The guard object in force; none is ever made, so always null. */
    public static AppState getCurrent() {
        return current;
    }

    public static AppState getInstance() {
        return current;
    }

    public static void update(int[] flags) {
        state = flags;
    }

    /** Records the flags a guard reset with. */
    public static void reset(int[] flags) {
        state = flags;
    }

    public static AppState current() {
        return current;
    }

    public static int[] getActive() {
        return state;
    }

    public static void setGuard(int[] flags) {
        state = flags;
    }

    public static void init(int[] flags) {
        state = flags;
    }

    /** The flags a guard failed with; null while none has. */
    public static int[] getState() {
        return state;
    }

    /** Records that a guard failed with {@code flags}. */
    public static void fail(int[] flags) {
        state = flags;
    }

    /** The session of the program; null before one is opened. */
    public static Session getSession() {
        return AppContext2.getInstance() == null ? null : AppContext2.getInstance().getSession();
    }
}
