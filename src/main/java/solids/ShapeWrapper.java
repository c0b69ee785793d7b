package solids;

import unnamed.Shape;
import unnamed.SolidOperand;

/** A shape taken as an operand of a split: what lies inside it is kept or, with {@link ShapeMode#EXCLUDE}, taken away. */
public class ShapeWrapper implements SolidOperand {

    private final SolidOperand shape;
    private final ShapeMode mode;

    public ShapeWrapper(Shape shape) {
        this(shape, ShapeMode.INCLUDE);
    }

    public ShapeWrapper(Shape shape, ShapeMode mode) {
        this.shape = shape::contains;
        this.mode = mode;
    }

    /** A solid that is not a shape of the model (a search region), kept. */
    public ShapeWrapper(SolidOperand solid) {
        this.shape = solid;
        this.mode = ShapeMode.INCLUDE;
    }

    @Override
    public boolean contains(double x, double y, double z) {
        return shape.contains(x, y, z);
    }

    public ShapeMode getMode() {
        return mode;
    }
}
