package unnamed;

/** Starts a camera sequence editor, with its point panel, on a new sequence (ItemPropertiesPanel.main). */
class PanelLauncher extends MainWindowTask {

    @Override
    void open(MainFrame2 session) {
        new CameraSequenceEditor(null, session, null).setVisible(true);
    }
}
