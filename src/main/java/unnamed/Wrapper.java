package unnamed;

/** A node that stands for another one, such as an assembly listing of a data set. */
public interface Wrapper {

    /** The node this one stands for. */
    Wrapper unwrap();
}
