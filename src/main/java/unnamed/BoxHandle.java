package unnamed;

/** The box handle of a shape (a surface's rectangle, pushed and pulled by its faces). */
public class BoxHandle extends AbstractBoxHandle {

    public BoxHandle(Shape owner, Layer layer, Document3 document, Shape self) {
        super(owner, layer, document);
    }
}
