package unnamed;

/** Hands notices to the notification console of the workspace. */
public final class NotificationDispatcher {

    private NotificationDispatcher() {
    }

    /** Posts {@code notification} in the console: its text, its details on request. */
    public static void dispatch(Notification notification) {
        ConsoleOutput console = Workspace.getInstance().getConsole();
        BaseMessage message = notification.getMessage();
        console.post(console.createMessage(message.describe(false), message.describe(true), null, null));
    }
}
