package unnamed;

/** Opens a {@link MessageFrame}, from its {@code main()}. */
public class MessageFrameLauncher implements Runnable {

    @Override
    public void run() {
        try {
            new MessageFrame().setVisible(true);
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
