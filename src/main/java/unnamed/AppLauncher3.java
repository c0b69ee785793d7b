package unnamed;

/** Starts an EditorFrame on a new booking of the main window's project (EditorFrame.main). */
class AppLauncher3 extends MainWindowTask {

    @Override
    void open(MainFrame2 session) {
        Project2 project = session.getController();
        new EditorFrame(project, new Booking(session, null, null, 0L, null));
    }
}
