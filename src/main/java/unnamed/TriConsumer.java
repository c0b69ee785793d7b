package unnamed;

/** 
 * An operation that accepts three arguments.
 */
@FunctionalInterface
public interface TriConsumer<A, B, C> {
    /**
     * Performs this operation on the given arguments.
     * @param a the first argument
     * @param b the second argument
     * @param c the third argument
     */
    public void accept(A a, B b, C c);
}
