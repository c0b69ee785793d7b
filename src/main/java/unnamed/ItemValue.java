package unnamed;

/** One value of an item map, shown under its label. */
public interface ItemValue {

    String getLabel();
}
