package unnamed;

/** A change of the page shown, handed to a {@link PageHandler}. */
public class PageEvent {
}
