package unnamed;

/** The node of a placeholder entry: it holds no properties. */
public class EmptyTarget implements ItemFactory {

    private final Object owner;

    public EmptyTarget(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }
}
