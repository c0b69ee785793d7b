package storage;

/** A holder of a store's data: the data stays loaded while one of its holders answers true. */
@FunctionalInterface
public interface Config<T> {

    boolean holds(T data);
}
