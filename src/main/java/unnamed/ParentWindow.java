package unnamed;

import java.awt.Component;

/**
 * What the preference dialogs change, as the main window hands it to them: the windowed program, the main window
 * itself, the settings, the workspace and how the views are shown (display mode 16 one view, 32 several, 48 none).
 */
public class ParentWindow {

    private final MainFrame2 frame;

    public ParentWindow(MainFrame2 frame) {
        this.frame = frame;
    }

    /** The windowed program the main window shows. */
    public App getApp() {
        return frame.content;
    }

    public AppWindow getWindow() {
        return frame;
    }
}
