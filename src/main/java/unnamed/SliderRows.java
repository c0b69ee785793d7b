package unnamed;

/** The sliders a holder's ViewControlFrame shows: turns in degrees, moves in model units. */
public class SliderRows {
    public final RowValues rotateX = new RowValues("rotate X", -180, 180, 45);
    public final RowValues rotateY = new RowValues("rotate Y", -180, 180, 45);
    public final RowValues rotateZ = new RowValues("rotate Z", -180, 180, 45);
    public final RowValues zoom = new RowValues("zoom", -100, 100, 25);
    public final RowValues pan = new RowValues("pan", -100, 100, 25);
    public final RowValues tilt = new RowValues("tilt", -100, 100, 25);
}
