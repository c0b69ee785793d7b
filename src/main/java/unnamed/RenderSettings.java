package unnamed;

/** What of an imported model is drawn: its edges, faces (areas, filled or not), normals, points and labels. */
public class RenderSettings {
    private boolean showEdges = true;
    private boolean showFaces = true;
    private boolean showNormals;
    private boolean showPoints;
    private boolean showLabels;
    private boolean fillAreas;

    /** Back to faces and edges only. */
    public void reset() {
        showEdges = true;
        showFaces = true;
        showNormals = false;
        showPoints = false;
        showLabels = false;
        fillAreas = false;
    }

    public boolean isShowEdges() {
        return showEdges;
    }

    public void setShowEdges(boolean showEdges) {
        this.showEdges = showEdges;
    }

    public boolean isShowFaces() {
        return showFaces;
    }

    public void setShowFaces(boolean showFaces) {
        this.showFaces = showFaces;
    }

    public boolean isShowNormals() {
        return showNormals;
    }

    public void setShowNormals(boolean showNormals) {
        this.showNormals = showNormals;
    }

    public boolean isShowPoints() {
        return showPoints;
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    /** Whether areas are drawn filled, not as outlines only. */
    public boolean isFillAreas() {
        return fillAreas;
    }

    public void setFillAreas(boolean fillAreas) {
        this.fillAreas = fillAreas;
    }
}
