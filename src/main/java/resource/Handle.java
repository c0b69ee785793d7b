package resource;

import java.util.concurrent.CompletableFuture;

/** A resource asked for and loading in the background. */
public final class Handle<T> {

    private final CompletableFuture<T> future;

    public Handle(CompletableFuture<T> future) {
        this.future = future;
    }

    /** Completes with the resource once it is loaded. */
    public CompletableFuture<T> toFuture() {
        return future;
    }
}
