package unnamed;

/** The name a listener is registered under; registering again under it replaces the listener. */
public record ConsumerKey(String name) {
}
