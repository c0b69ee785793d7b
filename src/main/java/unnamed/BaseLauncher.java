package unnamed;

/**
 * The start sequence every launcher follows: create the application for the command line, run it, and end the
 * process with the code the run gave.
 */
public abstract class BaseLauncher {

    protected static void launch(BaseLauncher launcher, String[] args) {
        runtime.Arguments.set(args);
        Workspace app = launcher.createApplication(args);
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
