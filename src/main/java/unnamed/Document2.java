package unnamed;

import geometry.Matrix4;

/** An object of the scene: its name and its placement. */
public class Document2 {

    private String name;
    private final Matrix4 transform = new Matrix4();

    public Document2() {
        transform.setIdentity();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The object's placement (live). */
    public Matrix4 getTransform() {
        return transform;
    }
}
