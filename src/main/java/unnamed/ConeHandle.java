package unnamed;

/** The cone handle of a shape (a surface's circle, pulled by its rim). */
public class ConeHandle extends AbstractConeHandle {

    public ConeHandle(Shape owner, Layer layer, Document3 document, Shape self) {
        super(owner, layer, document);
    }
}
