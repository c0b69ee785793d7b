package unnamed;

import java.awt.Component;

/**
 * What the preference dialogs change, as the main window hands it to them: the windowed program, the main window
 * itself, the settings, the workspace and how the views are shown (display mode 16 one view, 32 several, 48 none).
 */
public class ParentWindow {

    private final MainFrame2 frame;
    private int displayMode;

    public ParentWindow(MainFrame2 frame) {
        this.frame = frame;
        String mode = AppConfig.getPreference("displayMode");
        displayMode = mode == null ? 16 : Integer.parseInt(mode);
    }

    /** The windowed program the main window shows. */
    public App getApp() {
        return frame.content;
    }

    public AppWindow getWindow() {
        return frame;
    }

    public AppContext getSettings() {
        return AppContext.getInstance();
    }

    public Workspace getWorkspace() {
        return Workspace.getInstance();
    }

    /** The component a new look is applied to. */
    public Component getRootComponent() {
        return frame.getComponent();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /** Shows the session's state anew in the main window's toolbar. */
    public void beginRefresh() {
        frame.refresh();
    }

    /** Drops the main window's laid-out sizes, so that it lays itself out anew. */
    public void clearCache() {
        frame.invalidate();
    }

    /** Redraws the main window and its views. */
    public void repaintAll() {
        frame.validate();
        getWorkspace().repaintViews();
        frame.repaint();
    }
}
