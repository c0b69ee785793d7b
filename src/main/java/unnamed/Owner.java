package unnamed;

/** Who a data set belongs to, by name. */
public record Owner(String name) {

    @Override
    public String toString() {
        return name;
    }
}
