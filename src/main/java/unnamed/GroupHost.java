package unnamed;

/** A group that holds items and shows them as one scene: its root page. */
public interface GroupHost {
    Image2 getScene();
}
