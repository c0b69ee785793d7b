package unnamed;

/** Starts an ObjectEditorFrame on a new route of the main window's project (ObjectEditorFrame.main). */
class ObjectEditorLauncher implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance();
        if (session == null) {
            Log.logger.error("no main window to open the window in");
            return;
        }
        new ObjectEditorFrame(session.getController(), null).setVisible(true);
    }
}
