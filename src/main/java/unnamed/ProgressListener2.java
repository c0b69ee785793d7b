package unnamed;

/** Told of a running job's progress (0 to 1; null while it can't be told) and of its message (null: unchanged). */
@FunctionalInterface
public interface ProgressListener2 {
    void onProgress(Float progress, String message);
}
