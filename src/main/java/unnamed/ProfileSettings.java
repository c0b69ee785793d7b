package unnamed;

/** The settings of a profile: its name and its size. */
public class ProfileSettings {

    private final String name;
    private final int size;

    public ProfileSettings(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
