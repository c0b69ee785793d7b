package unnamed;

/** Something a shape refers to by its id. */
public interface Reference {
    String getId();
}
