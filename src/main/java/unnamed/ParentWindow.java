package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JSplitPane;

/**
 * What the preference dialogs change, as the main window hands it to them: the windowed program, the main window
 * itself, the settings, the workspace and how the views are shown (display mode 16 one view, 32 several, 48 none);
 * and the main window as its toolbars and palettes see it: the open project's controller, the palette's host, the
 * side panel, the split pane and its 3D viewers.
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

    /** Ends the program, as its user asked: the workspace stops and the program exits. */
    public void shutdown() {
        getWorkspace().requestExit();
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

    public Project2 getController() {
        return frame.controller;
    }

    public AppHost getHost() {
        return frame.host;
    }

    /** Whether the side panel (the tool palette) shows. */
    public boolean isPanelShown() {
        return frame.palette.isVisible();
    }

    /** The workspace, whose current action the view toolbar's run button runs. */
    public Workspace getActionContext() {
        return frame.controller.getWorkspace();
    }

    public Session getSession() {
        return AppContext2.getInstance().getSession();
    }

    public JSplitPane getSplitPane() {
        return frame.split;
    }

    /** The window's 3D viewers. */
    public List<Viewer3DPanel> getViewers() {
        return frame.viewers;
    }

    public Viewer3DPanel getViewer(int index) {
        return frame.viewers.get(index);
    }

    /** The layout of the docked viewers: where the split pane's divider stands. */
    public int getDockLayout() {
        return frame.split.getDividerLocation();
    }

    public void applyDockLayout(int layout) {
        frame.split.setDividerLocation(layout);
    }

    /** Shows the side panel where it is hidden, and hides it where it shows. */
    public void togglePanel() {
        frame.palette.setVisible(!frame.palette.isVisible());
        frame.getContentPane().revalidate();
    }

    /** Shows the 3D viewers beside the main view ({@code both}), or the main view alone. */
    public void setMode(boolean both) {
        frame.split.setDividerLocation(both ? 0.5 : 0.0);
    }

    /** The main window, which the dialogs are placed over. */
    public MainFrame2 getOwner() {
        return frame;
    }

    /** The window that shows the open document's page view. */
    public MainFrame2 getCurrentDocument() {
        return frame;
    }

    /** Whether lengths are given in metric units; kept in the preferences. */
    public void setMetricMode(boolean metric) {
        AppConfig.getInstance().getEnvironmentSettings().setProperty("units.metric", String.valueOf(metric));
    }

    /** Whether lengths are given in imperial units; kept in the preferences. */
    public void setImperialMode(boolean imperial) {
        AppConfig.getInstance().getEnvironmentSettings().setProperty("units.imperial", String.valueOf(imperial));
    }
}
