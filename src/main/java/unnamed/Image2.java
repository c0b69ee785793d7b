package unnamed;

/** A node of a profile's album: a page the program shows, by its name. */
public class Image2 {

    private final String name;

    public Image2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
