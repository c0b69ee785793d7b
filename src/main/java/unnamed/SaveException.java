package unnamed;

/** A failure while a project archive is written, carrying its cause. */
public class SaveException extends RuntimeException {
    public SaveException(Throwable cause) {
        super(cause);
    }
}
