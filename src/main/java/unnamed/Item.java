package unnamed;

/** An item of a group of the loaded configuration. */
public interface Item {

    /** Adds the item to a text listing, indented {@code depth} steps. */
    default void appendTo(java.util.List<String> lines, int depth) {
        lines.add("  ".repeat(depth) + this);
    }
}
