package unnamed;

/** The program's built-in plug-in: it runs from the start until the program exits. */
public class DefaultPlugin extends Plugin2 {

    private boolean running = true;

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        Log.logger.debug("{} stopped", getName());
    }
}
