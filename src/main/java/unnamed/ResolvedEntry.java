package unnamed;

/** What a path of names leads to: the group and the item in it, either null when not found. */
public class ResolvedEntry {
    public DataSet item;
    public CollectionItem element;
}
