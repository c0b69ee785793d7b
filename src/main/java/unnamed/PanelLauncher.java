package unnamed;

/** Starts a camera sequence editor, with its point panel, on a new sequence (ItemPropertiesPanel.main). */
class PanelLauncher implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance();
        if (session == null) {
            Log.logger.error("no main window to open the window in");
            return;
        }
        new CameraSequenceEditor(null, session, null).setVisible(true);
    }
}
