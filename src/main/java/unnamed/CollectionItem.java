package unnamed;

/** An item of the project that holds a collection of its own. */
public class CollectionItem {
}
