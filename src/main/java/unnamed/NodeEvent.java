package unnamed;

/** A change of an album node: the node it is about. */
public class NodeEvent {

    private final Image2 subject;

    public NodeEvent(Image2 subject) {
        this.subject = subject;
    }

    public Image2 getSubject() {
        return subject;
    }
}
