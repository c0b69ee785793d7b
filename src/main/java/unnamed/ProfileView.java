package unnamed;

/** The view of a profile, with its frame. */
public class ProfileView {
    private final Frame frame = new Frame();

    public Frame getFrame() {
        return frame;
    }
}
