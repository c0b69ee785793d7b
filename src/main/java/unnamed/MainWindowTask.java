package unnamed;

/** A window's own start (its {@code main()}): opens the window on the main window's project, once there is one. */
abstract class MainWindowTask implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance();
        if (session == null) {
            Log.logger.error("no main window to open the window in");
            return;
        }
        open(session);
    }

    /** Opens the window in {@code session}. */
    abstract void open(MainFrame2 session);
}
