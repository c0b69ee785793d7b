package unnamed;

/** A box region about a frame: within half-sizes along its U, V and axis. */
public class ShapeWrapperHolder implements SolidOperand {
    private final SolidBuilder frame;
    private final double halfU;
    private final double halfV;
    private final double halfAxis;

    private ShapeWrapperHolder(SolidBuilder frame, double halfU, double halfV, double halfAxis) {
        this.frame = new SolidBuilder(frame);
        this.halfU = halfU;
        this.halfV = halfV;
        this.halfAxis = halfAxis;
    }

    /** The box about {@code frame} in {@code document} with the given half-sizes. */
    public static ShapeWrapperHolder create(SolidBuilder frame, Document3 document, double halfU, double halfV,
            double halfAxis) {
        return new ShapeWrapperHolder(frame, halfU, halfV, halfAxis);
    }

    @Override
    public boolean contains(double x, double y, double z) {
        return Math.abs(frame.localX(x, y, z)) <= halfU && Math.abs(frame.localY(x, y, z)) <= halfV
                && Math.abs(frame.planeDistance(x, y, z)) <= halfAxis;
    }
}
