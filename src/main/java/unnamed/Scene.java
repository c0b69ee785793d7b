package unnamed;

/** The scene a document is shown in, known by its id. */
public class Scene {

    private final String id;

    public Scene(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
