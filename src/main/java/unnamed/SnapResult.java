package unnamed;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector33;

/** The point of a document's scene objects a position snaps to: where it is, how far, and in which direction. */
public class SnapResult {

    /** The snapping option that switches snapping off when set to false. */
    public static final String ENABLED = "snap.enabled";

    public Point32 target;
    public double distance;
    public Vector3 direction;

    /**
     * The corner of the document's scene objects nearest {@code origin} within {@code radius}, or null where there
     * is none (or snapping is switched off in {@code settings}); {@code excluded} is left out. The tool's mode, limit
     * and kinds of target are passed on as it gives them: every corner of every scene object counts.
     */
    public static SnapResult find(Vector33 origin, Document3 document, double radius, PropertyMap settings, int mode,
            CollectionItem excluded, boolean withHidden, int limit, boolean corners, boolean edges) {
        if (document == null || document.getDocumentData() == null
                || Boolean.FALSE.equals(settings == null ? null : settings.get(ENABLED))) {
            return null;
        }
        DataSet root = document.getDocumentData().getRootDataSet();
        if (root == null) {
            return null;
        }
        SnapResult best = new SnapResult();
        best.distance = radius;
        root.forEachItem(item -> {
            if (item == excluded || !(item instanceof SceneObject)) {
                return;
            }
            float[] xyz = ((SceneObject) item).getCoordinates();
            for (int i = 0; i + 2 < xyz.length; i += 3) {
                double d = Math.sqrt((xyz[i] - origin.x) * (xyz[i] - origin.x)
                        + (xyz[i + 1] - origin.y) * (xyz[i + 1] - origin.y)
                        + (xyz[i + 2] - origin.z) * (xyz[i + 2] - origin.z));
                if (d <= best.distance) {
                    best.distance = d;
                    best.target = new Point32(xyz[i], xyz[i + 1], xyz[i + 2]);
                }
            }
        });
        if (best.target == null) {
            return null;
        }
        best.direction = new Vector3(best.target.x - origin.x, best.target.y - origin.y, best.target.z - origin.z);
        if (best.direction.length() > 0.0) {
            best.direction.normalize();
        }
        return best;
    }
}
