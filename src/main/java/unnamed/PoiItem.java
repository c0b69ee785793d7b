package unnamed;

import geometry.Point32;

/** A point of interest of the project: a named place a scan can be made at. */
public class PoiItem {

    private final String name;
    private final Point32 position;

    public PoiItem(String name, Point32 position) {
        this.name = name;
        this.position = new Point32(position);
    }

    public String getName() {
        return name;
    }

    public Point32 getPosition() {
        return new Point32(position);
    }

    /** Draws the point anew in the views; with {@code reload} the project's tree is told as well. */
    public void refresh(boolean redraw, boolean reload) {
        Workspace workspace = Workspace.getInstance();
        if (workspace == null) {
            return;
        }
        if (redraw) {
            workspace.repaintViews();
        }
        if (reload && workspace instanceof App app) {
            app.fireDataChanged(new DataEvent(this));
        }
    }
}
