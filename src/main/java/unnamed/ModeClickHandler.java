package unnamed;

/** Takes the clicks on the tool palette's mode radios into the palette's host and the scene. */
public class ModeClickHandler {

    private final AppHost host;

    public ModeClickHandler(AppHost host) {
        this.host = host;
    }

    public void primaryClicked() {
        host.selectMode(1);
    }

    public void secondaryClicked() {
        host.selectMode(2);
    }

    public void thirdClicked() {
        host.selectMode(3);
    }

    public void fourthClicked() {
        host.selectMode(4);
    }

    /** Switches the scene's fifth mode. */
    public void fifthClicked() {
        Scene2 scene = Scene2.getInstance();
        scene.setFifthSelected(!scene.isFifthSelected());
    }

    public void translateClicked() {
        Scene2.getInstance().transformMode = TransformMode.TRANSLATE;
    }

    public void rotateClicked() {
        Scene2.getInstance().transformMode = TransformMode.ROTATE;
    }
}
