package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Point3f;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector33;

/** The outlines, frames and scene parts of the section shapes. */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /**
     * A rectangle {@code width} by {@code height} about the frame's origin, grown by {@code margin} on each side:
     * top left, top right, bottom right, bottom left (in the frame's own coordinates where none is given).
     */
    public static List<Vector33> buildOutline(SolidBuilder frame, double width, double height, double margin) {
        double x = width / 2.0 + margin;
        double y = height / 2.0 + margin;
        double[][] corners = {{-x, y}, {x, y}, {x, -y}, {-x, -y}};
        List<Vector33> outline = new ArrayList<>(4);
        for (double[] c : corners) {
            outline.add(frame != null ? new Vector33(frame.toWorld(c[0], c[1], 0.0))
                    : new Vector33(new Point32(c[0], c[1], 0.0)));
        }
        return outline;
    }

    public static Vector33 cornerA(List<Vector33> outline) {
        return new Vector33(outline.get(0));
    }

    public static Vector33 cornerB(List<Vector33> outline) {
        return new Vector33(outline.get(1));
    }

    public static Vector33 cornerC(List<Vector33> outline) {
        return new Vector33(outline.get(2));
    }

    public static Vector33 cornerD(List<Vector33> outline) {
        return new Vector33(outline.get(3));
    }

    /** The frame of an outline (at its centre, across its plane), lifted by {@code margin}; null where it is flat. */
    public static SolidBuilder buildMesh(List<Vector33> vertices, double margin) {
        SolidBuilder frame = new PointList(vertices, false).getBuilder();
        if (frame != null) {
            frame.setPosition(frame.toWorld(0.0, 0.0, margin));
        }
        return frame;
    }

    /** Copies of the points moved by {@code transform} (none: as they are); null for none. */
    public static List<Vector33> restoreVertices(List<Vector33> points, Transform transform) {
        if (points == null) {
            return null;
        }
        List<Vector33> result = new ArrayList<>(points.size());
        for (Vector33 p : points) {
            Point32 q = new Point32(p);
            if (transform != null) {
                transform.transform(q);
            }
            result.add(new Vector33(q));
        }
        return result;
    }

    /**
     * Adds a section's top and base outlines and the edges between them to {@code group}, in {@code color} for its
     * state; the top face filled where {@code filled}.
     */
    public static void renderBranch(BranchGroup group, List<Vector33> top, List<Vector33> base, SolidBuilder plane,
            Layer layer, boolean filled, boolean selected, boolean hovered, boolean pickable, int fillMode,
            String style, boolean closed, boolean outlined, boolean textured, int samples, Color color, int index) {
        if (base != null) {
            LineRenderer.addOutline(group, base, color, style, closed, pickable, 0F, false, layer, selected, hovered,
                    false, "");
        }
        if (top == null) {
            return;
        }
        LineRenderer.addOutline(group, top, color, style, closed, pickable, 0F, outlined, layer, selected, hovered,
                false, "");
        if (base != null) {
            for (int i = 0; i < Math.min(top.size(), base.size()); i++) {
                LineRenderer.addOutline(group, List.of(base.get(i), top.get(i)), color, style, false, pickable, 0F,
                        false, layer, selected, hovered, true, "");
            }
        }
        if (filled && top.size() >= 3) {
            TriangleFanArray fan = new TriangleFanArray(top.size(), TriangleFanArray.COORDINATES,
                    new int[] {top.size()});
            for (int i = 0; i < top.size(); i++) {
                fan.setCoordinate(i, new Point3f(top.get(i)));
            }
            Appearance appearance = Layer.appearanceFor(selected ? SelectionState.SELECTED : SelectionState.UNSELECTED,
                    style, "", true, null, color, layer, false);
            appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
                    PolygonAttributes.CULL_NONE, 0F));
            Shape3D face = new Shape3D(fan, appearance);
            face.setPickable(pickable);
            group.addChild(face);
        }
    }

    /**
     * Fits a section's outline to what an image shows: the box of the pixels that differ from its corner (the
     * background), {@code metresPerPixel} wide each, laid on {@code cut} about its origin. The outline's corners are
     * replaced where all four pass {@code filter}; false where the image shows nothing or a corner fails.
     */
    public static boolean fitTexture(BufferedImage image, double metresPerPixel, SolidBuilder cut, SolidBuilder frame,
            List<Vector33> vertices, double width, double height, double margin, Predicate<Point32> filter) {
        if (image == null || cut == null || vertices == null) {
            return false;
        }
        int[] box = contentBox(image);
        if (box == null) {
            return false;
        }
        int minX = box[0];
        int minY = box[1];
        int maxX = box[2];
        int maxY = box[3];
        double cx = image.getWidth() / 2.0;
        double cy = image.getHeight() / 2.0;
        double[][] corners = {{minX, minY}, {maxX + 1, minY}, {maxX + 1, maxY + 1}, {minX, maxY + 1}};
        List<Vector33> fitted = new ArrayList<>(4);
        for (double[] c : corners) {
            Point32 p = cut.toWorld((c[0] - cx) * metresPerPixel, (cy - c[1]) * metresPerPixel, 0.0);
            if (filter != null && !filter.test(p)) {
                return false;
            }
            fitted.add(new Vector33(p));
        }
        vertices.clear();
        vertices.addAll(fitted);
        return true;
    }

    /** The box (min x, min y, max x, max y) of the pixels that differ from an image's corner; null for none. */
    static int[] contentBox(BufferedImage image) {
        int background = image.getRGB(0, 0);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                if (rgb != background && (rgb >>> 24) != 0) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return maxX < 0 ? null : new int[] {minX, minY, maxX, maxY};
    }
}
