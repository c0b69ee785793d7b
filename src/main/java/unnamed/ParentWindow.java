package unnamed;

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
}
