package unnamed;

/** A link to a file, folder or web address, as an item property holds it. */
public class LinkOpener {

    private final Object target;

    /** What the target is: Path or URI. */
    private final Class<?> kind;

    /** A link to {@code target}, which is of {@code kind} (such as Path or URI). */
    public LinkOpener(Object target, Class<?> kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The link's target as text. */
    @Override
    public String toString() {
        return String.valueOf(target);
    }
}
