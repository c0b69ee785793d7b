package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector32;
import geometry.Vector33;

/**
 * The table of an outline shape's corners: a row per corner, with its point in the shape's own coordinates, the
 * layer it was set in and the values set in its cells.
 */
public class ShapeEditor {

    private static final class Row {
        Vector33 point;
        String layerId;
        final Map<String, Vector33> cells = new HashMap<>();

        Row(Vector33 point) {
            this.point = point;
        }
    }

    private final List<Row> rows = new ArrayList<>();

    /** Replaces the rows by the corners given. */
    public void setPoints(List<Vector33> points) {
        rows.clear();
        for (Vector33 p : points) {
            rows.add(new Row(new Vector33(p)));
        }
    }

    public int size() {
        return rows.size();
    }

    /** The corners, each through {@code transform} where given; the column {@code key} names is the corners'. */
    public List<Vector33> getPoints(String key, Matrix4 transform) {
        List<Vector33> points = new ArrayList<>(rows.size());
        for (Row row : rows) {
            Vector33 p = new Vector33(row.point);
            if (transform != null) {
                transform.transform(p);
            }
            points.add(p);
        }
        return points;
    }

    /** Adds a row at {@code index}, at the corner before it until it is set. */
    public void insertRow(int index) {
        Vector33 at = rows.isEmpty() ? new Vector33() : new Vector33(rows.get(Math.max(0, index - 1)).point);
        rows.add(index, new Row(at));
    }

    public void removeRow(int index) {
        rows.remove(index);
    }

    /** Sets row {@code index} to a world point brought into the shape by {@code inverse}, set in {@code layerId}. */
    public void setRow(int index, Matrix4 inverse, Point32 point, boolean notify, String layerId) {
        Vector33 p = new Vector33(point);
        if (inverse != null) {
            inverse.transform(p);
        }
        Row row = rows.get(index);
        row.point = p;
        row.layerId = layerId;
    }

    /** Sets cell {@code key} of row {@code index}: a value moves the corner there (through {@code transform} where
     * given); null clears the cell. */
    public void setCell(int index, String key, Vector33 value, Matrix4 transform, String layerId) {
        Row row = rows.get(index);
        if (value == null) {
            row.cells.remove(key);
            return;
        }
        Vector33 p = new Vector33(value);
        if (transform != null) {
            transform.transform(p);
        }
        row.cells.put(key, p);
        row.point = p;
        if (layerId != null) {
            row.layerId = layerId;
        }
    }

    /** Moves corner {@code index} to a world point, unless the shape is locked or no valid outline. */
    public void moveVertex(int index, Point32 world, Matrix4 worldTransform, Matrix4 inverseWorld, boolean locked,
            boolean collapsed, boolean valid, SolidBuilder plane) {
        if (locked || !valid) {
            return;
        }
        setRow(index, inverseWorld, world, false, rows.get(index).layerId);
    }

    /**
     * The corners a move of corner {@code index} to {@code target} changes, by index: that corner, and where the
     * outline is a collapsed rectangle its two neighbours too, so that it stays one. Null where the outline is not
     * valid.
     */
    public static PropertyMap computeMove(List<Vector33> vertices, int index, Point32 target, boolean collapsed,
            boolean valid, Vector32 normal, Object context) {
        if (!valid || index < 0 || index >= vertices.size()) {
            return null;
        }
        PropertyMap moves = new PropertyMap();
        Vector33 moved = new Vector33(target);
        moves.put(index, moved);
        int n = vertices.size();
        if (collapsed && n == 4) {
            Vector33 opposite = vertices.get((index + 2) % n);
            Vector33 before = vertices.get((index + 3) % n);
            Vector33 after = vertices.get((index + 1) % n);
            // Each neighbour keeps its side's direction from the opposite corner.
            moves.put((index + 3) % n, project(opposite, before, moved));
            moves.put((index + 1) % n, project(opposite, after, moved));
        }
        return moves;
    }

    private static Vector33 project(Vector33 origin, Vector33 along, Vector33 point) {
        Vector32 d = new Vector32(along.x - origin.x, along.y - origin.y, along.z - origin.z);
        double length2 = d.lengthSquared();
        if (length2 == 0.0) {
            return new Vector33(along);
        }
        double t = ((point.x - origin.x) * d.x + (point.y - origin.y) * d.y + (point.z - origin.z) * d.z) / length2;
        return new Vector33(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
    }
}
