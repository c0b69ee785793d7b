package unnamed;

/** A property key; the key families are enums that implement it. */
public interface Key {

    /** This key as a key of the family {@code type}, or null when it belongs to another. */
    default <T extends Key> T asType(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }

    /** What the key's values are: their unit setting; none unless the family says. */
    default KeyDescriptor getDescriptor() {
        return new KeyDescriptor(null);
    }
}
