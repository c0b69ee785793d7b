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

    private java.awt.image.BufferedImage image;

    /** An outcome of {@code status} with nothing else yet. */
    public static Outcome of(Status status) {
        return new Outcome(null, null, null, status);
    }

    /** Whether the run succeeded. */
    public boolean isValid() {
        return status == Status.SUCCESS;
    }

    /** The image the run started from or made. */
    public java.awt.image.BufferedImage getImage() {
        return image;
    }

    public void setImage(java.awt.image.BufferedImage image) {
        this.image = image;
    }
}
