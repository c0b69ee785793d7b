package unnamed;

/** Starts an ObjectEditorFrame on a new route of the main window's project (ObjectEditorFrame.main). */
class ObjectEditorLauncher implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance() != null ? MainFrame2.getInstance() : new MainFrame2();
        new ObjectEditorFrame(session.getController(), null).setVisible(true);
    }
}
