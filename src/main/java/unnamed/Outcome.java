package unnamed;

/** The outcome a processing run is expected to have, or had: its output, messages, details and status. */
public class Outcome {
    final Object output;
    final Object messages;
    final Object details;
    final Status status;

    public Outcome(Object output, Object messages, Object details, Status status) {
        this.output = output;
        this.messages = messages;
        this.details = details;
        this.status = status;
    }
}
