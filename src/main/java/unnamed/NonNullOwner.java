package unnamed;

/** A node whose colour is its owner's. */
public interface NonNullOwner extends ItemFactory {
}
