package unnamed;

/** One of the variants (animations, configurations) an object can take. */
public class ComboItem {

    private final String name;

    public ComboItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
