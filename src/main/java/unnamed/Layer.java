package unnamed;

/** A layer of the document's view. */
public class Layer {
}
