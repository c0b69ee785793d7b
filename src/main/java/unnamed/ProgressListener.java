package unnamed;

/** Shows the progress of the program's start-up to the user. */
public interface ProgressListener {

    void setStatus(String status);

    /** {@code number} runs from 0 (nothing done) to 1 (all done). */
    void setProgress(double number);

    /** Hides the progress once the start-up is over. */
    void dismiss();
}
