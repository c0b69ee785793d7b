package unnamed;

/** Start-up progress for an application without windows: each step goes to the log. */
public class NullHandler implements ProgressListener {

    private final Workspace app;

    public NullHandler(Workspace app) {
        this.app = app;
    }

    @Override
    public void setStatus(String status) {
        Log.logger.info("{}: {}", app.getClass().getSimpleName(), status);
    }

    @Override
    public void setProgress(double number) {
        Log.logger.debug("{}: {}%", app.getClass().getSimpleName(), Math.round(number * 100));
    }

    @Override
    public void dismiss() {
        Log.logger.debug("{}: started", app.getClass().getSimpleName());
    }
}
