package unnamed;

import java.util.List;

import javax.swing.JSplitPane;

/**
 * The main window as its toolbars and palettes see it: the open project's controller, the palette's host and
 * whether the side panel shows.
 */
public class ParentWindow {

    private final MainFrame2 frame;

    public ParentWindow(MainFrame2 frame) {
        this.frame = frame;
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
}
