package unnamed;

/** Thrown by a loader asked for what it does not support. */
public class LoaderException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
