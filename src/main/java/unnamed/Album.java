package unnamed;

/** A named group of items. */
public class Album {

    private final String name;

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
