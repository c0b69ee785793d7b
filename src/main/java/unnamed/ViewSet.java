package unnamed;

/** The offsets a view steps through, in order (from the largest step back to the largest step forward). */
public class ViewSet {

    private final float[] offsets;

    public ViewSet(float... offsets) {
        this.offsets = offsets;
    }
}
