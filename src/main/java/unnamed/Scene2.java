package unnamed;

/** The scene's tool state: whether the fifth tool mode is on, and how the selected element is moved by hand. */
public final class Scene2 {

    private static final Scene2 instance = new Scene2();

    /** How the selected element is moved by hand. */
    public TransformMode transformMode = TransformMode.DEFAULT;

    private boolean fifthSelected;

    private Scene2() {
    }

    public static Scene2 getInstance() {
        return instance;
    }

    public boolean isFifthSelected() {
        return fifthSelected;
    }

    public void setFifthSelected(boolean selected) {
        fifthSelected = selected;
    }
}
