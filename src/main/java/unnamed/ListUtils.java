package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Vector3;
import geometry.Vector33;

/** Helpers for outlines as lists of corners. */
public final class ListUtils {

    private ListUtils() {
    }

    /** The list turned round so that it starts at its element {@code start}. */
    public static <T> List<T> shift(List<T> list, int start) {
        List<T> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get((start + i) % list.size()));
        }
        return result;
    }

    /** The unit normal of an outline (Newell's), or null where it encloses no area. */
    public static Vector3 normalOf(List<Vector33> points) {
        if (points == null || points.size() < 3) {
            return null;
        }
        Vector3 normal = new Vector3();
        for (int i = 0; i < points.size(); i++) {
            Vector33 a = points.get(i);
            Vector33 b = points.get((i + 1) % points.size());
            normal.x += ((double) a.y - b.y) * ((double) a.z + b.z);
            normal.y += ((double) a.z - b.z) * ((double) a.x + b.x);
            normal.z += ((double) a.x - b.x) * ((double) a.y + b.y);
        }
        if (normal.length() == 0.0) {
            return null;
        }
        normal.normalize();
        return normal;
    }
}
