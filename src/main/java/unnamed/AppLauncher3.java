package unnamed;

/** Starts an EditorFrame on a new booking of the main window's project (EditorFrame.main). */
class AppLauncher3 implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance();
        if (session == null) {
            Log.logger.error("no main window to open the window in");
            return;
        }
        Project2 project = session.getController();
        new EditorFrame(project, new Booking(session, null, null, 0L, null));
    }
}
