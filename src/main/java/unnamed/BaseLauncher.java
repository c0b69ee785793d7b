package unnamed;

/**
 * The start sequence every launcher follows: create the application for the command line, run it where it can run,
 * and end the process with the code the run gave.
 */
public abstract class BaseLauncher {

    protected static void launch(BaseLauncher launcher, String[] args) {
        runtime.Arguments.set(args);
        Workspace app = launcher.createApplication(args);
        if (!app.isAvailable()) {
            Log.logger.error(app.getClass().getSimpleName() + " cannot run here");
            launcher.exitApp(ExitCode.FAILED);
            return;
        }
        ExitCode code;
        try {
            code = launcher.run(app, args);
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            code = ExitCode.FAILED;
        }
        launcher.exitApp(code);
    }

    protected abstract Workspace createApplication(String[] params);

    protected abstract ExitCode run(Workspace app, String[] params);

    /** Ends the process when {@code exitCode} is a failure; a successful start leaves the windows running. */
    protected abstract void exitApp(ExitCode exitCode);
}
