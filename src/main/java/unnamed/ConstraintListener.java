package unnamed;

import java.util.function.Consumer;

/** Hands a solid the sizes and the box its constraints find. */
public class ConstraintListener {

    private final Object target;
    private final Consumer<Double> sizeListener;
    private final Consumer<ItemShape> shapeListener;

    public ConstraintListener(Object target, Consumer<Double> sizeListener, Consumer<ItemShape> shapeListener) {
        this.target = target;
        this.sizeListener = sizeListener;
        this.shapeListener = shapeListener;
    }

    /** The solid the constraints size. */
    public Object getTarget() {
        return target;
    }

    public void sizeChanged(double size) {
        sizeListener.accept(size);
    }

    public void shapeFound(ItemShape shape) {
        shapeListener.accept(shape);
    }
}
