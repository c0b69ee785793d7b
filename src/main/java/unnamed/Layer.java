package unnamed;

/** A view of a document that shapes are shown in: its 3D scene and the 2D overlay drawn over it, by its name. */
public class Layer {

    private final String name;

    public Layer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
