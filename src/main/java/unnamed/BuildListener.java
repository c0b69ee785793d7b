package unnamed;

/** Follows a point-cloud build: its progress and rate (0 to 1), and each source it starts on. */
public class BuildListener {

    public void accept(float progress, float rate) {
        Log.logger.debug("build {}% at rate {}", 100 * progress, rate);
    }

    public void onBlockStarted(String name) {
        Log.logger.debug("build started on {}", name);
    }
}
