package unnamed;

/** A document of the open project. */
public class Document3 {
}
