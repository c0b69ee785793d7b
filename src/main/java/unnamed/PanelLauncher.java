package unnamed;

/** Starts a camera sequence editor, with its point panel, on a new sequence (ItemPropertiesPanel.main). */
class PanelLauncher implements Runnable {

    @Override
    public void run() {
        MainFrame2 session = MainFrame2.getInstance() != null ? MainFrame2.getInstance() : new MainFrame2();
        new CameraSequenceEditor(null, session, null).setVisible(true);
    }
}
