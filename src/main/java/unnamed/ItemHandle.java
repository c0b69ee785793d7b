package unnamed;

import geometry.Point32;
import geometry.Transform;

/**
 * A scan of the document as the scan browser handles it: its data set with the placement, viewpoint and zoom the
 * browser gives it; the box it takes in the scene follows them.
 */
public class ItemHandle {

    private final DataSet dataSet;
    private Transform transform = new Transform();
    private Point32 viewpoint;
    private double zoom = 1;

    public ItemHandle(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public String getName() {
        return dataSet.getName();
    }

    public Transform getTransform() {
        return new Transform(transform);
    }

    public void applyTransform(Transform transform) {
        this.transform = new Transform(transform);
    }

    /** The point the view looks at, or null for the centre of the scan. */
    public Point32 getViewpoint() {
        return viewpoint;
    }

    public void applyViewpoint(Point32 viewpoint) {
        this.viewpoint = viewpoint == null ? null : new Point32(viewpoint);
    }

    public double getZoom() {
        return zoom;
    }

    public void applyZoom(double zoom) {
        this.zoom = zoom > 0 ? zoom : 1;
    }

    /** A locked scan keeps where it is: the views show it without a placement. */
    public boolean isBlocked() {
        return dataSet.isReadOnly();
    }

    /**
     * The box the view shows: around the scan's placed points (or its viewpoint), its size divided by the zoom.
     */
    public FlatIndex getFlatIndex() {
        FlatIndex box = new FlatIndex();
        dataSet.forEachItem(item -> {
            if (item instanceof SceneObject object && object.getCoordinates() != null) {
                float[] xyz = object.getCoordinates().clone();
                transform.apply(xyz);
                for (int i = 0; i + 2 < xyz.length; i += 3) {
                    box.include(xyz[i], xyz[i + 1], xyz[i + 2]);
                }
            }
        });
        if (!FlatIndex.isValid(box)) {
            return box;
        }
        double half = box.extent() / 2 / zoom;
        if (viewpoint != null) {
            box.setCenter(viewpoint);
        }
        box.setHalfSize(half);
        return box;
    }

    @Override
    public String toString() {
        return getName();
    }
}
