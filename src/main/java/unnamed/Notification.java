package unnamed;

/** A notice handed to the notification console by {@link NotificationDispatcher}. */
public class Notification {

    private final BaseMessage message;

    public Notification(BaseMessage message) {
        this.message = message;
    }

    public BaseMessage getMessage() {
        return message;
    }
}
