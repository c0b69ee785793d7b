package unnamed;

/** A named item of a scene object's model. */
public class ModelItem {

    private final String name;

    public ModelItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
