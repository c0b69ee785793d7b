package unnamed;

/** An object whose values report templates read by name (its {@code @Exported} members). */
public interface Describable {
}
