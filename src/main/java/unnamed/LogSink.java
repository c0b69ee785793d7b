package unnamed;

/** Receives the messages of a helper; {@link #NOP} drops them. */
public interface LogSink {
    LogSink NOP = message -> {
    };

    void accept(String message);
}
