package unnamed;

/** Starts an ObjectEditorFrame on a new route of the main window's project (ObjectEditorFrame.main). */
class ObjectEditorLauncher extends MainWindowTask {

    @Override
    void open(MainFrame2 session) {
        new ObjectEditorFrame(session.getController(), null).setVisible(true);
    }
}
