package unnamed;

/** Holder of the flow state the tiler checks; set normally, so no markers are made. */
public final class FlowState {
    private static int[] state = new int[0];

    private FlowState() {
    }

    public static int[] getState() {
        return state;
    }

    public static void setState(int[] value) {
        state = value;
    }
}
