package unnamed;

/** The root of a data tree: its form has no row entries and no name field. */
public interface RootNode extends ItemFactory {
}
