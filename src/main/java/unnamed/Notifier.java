package unnamed;

/** The program's notifications: each posted one goes to the log. */
public final class Notifier {

    private static final Notifier instance = new Notifier();

    private Notifier() {
    }

    public static Notifier getInstance() {
        return instance;
    }

    /** A notification of {@code text}. */
    public String create(String text) {
        return text;
    }

    public void post(String notification) {
        Log.logger.info(notification);
    }
}
