package unnamed;

/** The floor level a station lies on. */
public class Level {
    private final String title;

    public Level(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
