package unnamed;

/** Work an application runs as it starts, reporting its progress. */
public interface BackgroundTask {

    void run(ProgressListener progress);
}
