package resource;

/** Something that asks for a resource of type {@code T} and says whether the one a handle brings is in use. */
public interface Config<T> {
    boolean isLoaded(Handle<? extends T> handle);
}
