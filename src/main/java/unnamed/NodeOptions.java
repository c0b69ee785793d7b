package unnamed;

/** The options of an export, which warns the user of what it can't do. */
public class NodeOptions {

    public void warn(String message) {
        Log.logger.warn(message);
    }
}
