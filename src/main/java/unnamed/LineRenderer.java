package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

import geometry.Point3;
import geometry.Transform;
import geometry.Vector33;

/** Builds the line shapes the shapes' outlines are drawn with. */
public final class LineRenderer {

    private LineRenderer() {
    }

    /**
     * A line through the points (back to the first where {@code closed}), placed by {@code transform} and lifted by
     * {@code offset} along z, in a colour, width and pattern; null for fewer than two points.
     */
    public static Shape3D createLines(List<Vector33> points, boolean closed, Transform transform, float offset,
            Point3 color, float width, int pattern) {
        if (points == null || points.size() < 2) {
            return null;
        }
        int count = points.size() + (closed ? 1 : 0);
        LineStripArray lines = new LineStripArray(count, LineStripArray.COORDINATES, new int[] {count});
        for (int i = 0; i < count; i++) {
            Vector33 p = points.get(i % points.size());
            Point3d point = new Point3d(p.x, p.y, p.z + offset);
            if (transform != null) {
                transform.transform(point);
            }
            lines.setCoordinate(i, point);
        }
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(
                color != null ? new Color3f(color) : new Color3f(1F, 1F, 1F), ColoringAttributes.SHADE_FLAT));
        appearance.setLineAttributes(new LineAttributes(width, pattern, true));
        return new Shape3D(lines, appearance);
    }

    /**
     * Adds a shape's outline to {@code parent} in its colour for its state (selected, hovered), dashed where asked,
     * wider when highlighted.
     */
    public static void addOutline(BranchGroup parent, List<Vector33> points, Color color, String style,
            boolean closed, boolean pickable, float offset, boolean highlight, Layer layer, boolean selected,
            boolean hovered, boolean dashed, String layerColor) {
        SelectionState state = selected ? SelectionState.SELECTED
                : hovered ? SelectionState.HOVERED : SelectionState.UNSELECTED;
        Color shown = Layer.colorFor(state, style, color, null, layer);
        Shape3D line = createLines(points, closed, null, offset, new Point3(shown.getRed() / 255F,
                shown.getGreen() / 255F, shown.getBlue() / 255F), highlight ? 3F : 1F,
                dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID);
        if (line != null) {
            line.setPickable(pickable);
            parent.addChild(line);
        }
    }

    /**
     * A closed (or open) outline through the points, moved by (dx, dy, dz), in a colour and appearance (its line
     * attributes kept where it has them), {@code width} pixels wide; null for fewer than two points.
     */
    public static Shape3D createOutline(List<Vector33> points, double dx, double dy, double dz, boolean closed,
            Color color, float width, Appearance appearance, boolean dashed) {
        List<Vector33> moved = new java.util.ArrayList<>();
        for (Vector33 p : points) {
            moved.add(new Vector33(p.x + dx, p.y + dy, p.z + dz));
        }
        Color shown = color != null ? color : Color.WHITE;
        Shape3D line = createLines(moved, closed, null, 0F, new Point3(shown.getRed() / 255F, shown.getGreen() / 255F,
                shown.getBlue() / 255F), Math.max(1F, width),
                dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID);
        if (line != null && appearance != null) {
            if (appearance.getLineAttributes() == null) {
                appearance.setLineAttributes(line.getAppearance().getLineAttributes());
            }
            appearance.setColoringAttributes(line.getAppearance().getColoringAttributes());
            line.setAppearance(appearance);
        }
        return line;
    }
}
