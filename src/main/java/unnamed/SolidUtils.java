package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.Box;

import geometry.Angles;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/** The scene parts, frontiers, images and relative values of panel shapes. */
public final class SolidUtils {

    private static final float MIN_THICKNESS = 0.001F;

    private SolidUtils() {
    }

    /**
     * Adds a panel to the scene: a box {@code width} by {@code height} by {@code depth} on its frame (its base frame
     * while it has none), in its appearance and material, with its axes where asked; false where it has no frame.
     */
    public static boolean renderPanel(BranchGroup group, SolidBuilder base, SolidBuilder frame, double width,
            double height, double depth, double shownWidth, double shownHeight, double shownDepth, Layer layer,
            boolean showAxes, boolean labelAtRoot, boolean showPanel, boolean panelInGroup, Appearance appearance,
            String errors, boolean labelsAtRoot, boolean selected, boolean hovered, Material material, Color color,
            int handle, String kind, int scale) {
        SolidBuilder placement = frame != null ? frame : base;
        if (placement == null) {
            return false;
        }
        if (showPanel) {
            Appearance shown = appearance != null ? appearance : new Appearance();
            if (material != null) {
                shown.setMaterial(material);
            }
            Transform3D transform = new Transform3D(placement.toTransform());
            TransformGroup panel = new TransformGroup(transform);
            panel.addChild(new Box((float) (scale * shownWidth / 2.0), (float) (scale * shownHeight / 2.0),
                    Math.max(MIN_THICKNESS, (float) (scale * shownDepth / 2.0)), shown));
            group.addChild(panel);
        }
        if (showAxes) {
            SceneHelpers.addArrows(group, layer, placement, Math.max(width, height) / 2.0, 1, kind, color,
                    selected, hovered, "");
        }
        return true;
    }

    /**
     * Makes four frontier corners a rectangle {@code sideA} by {@code sideB}: laid on the plane through
     * {@code origin} across {@code normal} (lifted by {@code lift}), about their centre, along their first side; in
     * reverse order where the normal faces away from {@code baseNormal}.
     */
    public static void fitFrontier(Vector32 normal, Point32 origin, Vector32 baseNormal, List<Vector33> corners,
            double sideA, double sideB, double lift) {
        if (corners == null || corners.size() != 4 || normal.length() == 0.0) {
            return;
        }
        SolidBuilder plane = new SolidBuilder();
        plane.setOrigin(origin);
        Vector33 first = corners.get(0);
        Vector33 second = corners.get(1);
        plane.setAxesAcross(new Vector32(second.x - first.x, second.y - first.y, second.z - first.z), normal, false,
                false);
        double cx = 0.0;
        double cy = 0.0;
        for (Vector33 c : corners) {
            Point32 local = plane.toLocal(new Point32(c));
            cx += local.x / 4.0;
            cy += local.y / 4.0;
        }
        double a = sideA / 2.0;
        double b = sideB / 2.0;
        double[][] offsets = {{-a, -b}, {a, -b}, {a, b}, {-a, b}};
        List<Vector33> fitted = new ArrayList<>(4);
        for (double[] o : offsets) {
            fitted.add(new Vector33(plane.toWorld(cx + o[0], cy + o[1], lift)));
        }
        if (baseNormal != null && normal.dot(baseNormal) < 0.0) {
            java.util.Collections.reverse(fitted);
        }
        corners.clear();
        corners.addAll(fitted);
    }

    /**
     * Fits a panel's outline to its image: the box of what the image shows ({@code metresPerPixel} a pixel), its
     * half sizes held within {@code limit} (and at least {@code least} where given), laid on {@code imageFrame} at
     * {@code z}; false where the image shows nothing.
     */
    public static boolean paintImage(BufferedImage image, double metresPerPixel, SolidBuilder base,
            PropertyMap settings, SolidBuilder imageFrame, List<Vector33> outline, double width, double height,
            double z, Angles limit, Angles least) {
        int[] box = ShapeUtils.contentBox(image);
        if (box == null || imageFrame == null || outline == null) {
            return false;
        }
        double halfX = (box[2] + 1 - box[0]) * metresPerPixel / 2.0;
        double halfY = (box[3] + 1 - box[1]) * metresPerPixel / 2.0;
        if (limit != null) {
            halfX = Math.min(halfX, limit.x);
            halfY = Math.min(halfY, limit.y);
        }
        if (least != null) {
            halfX = Math.max(halfX, least.x);
            halfY = Math.max(halfY, least.y);
        }
        double[][] offsets = {{-halfX, -halfY}, {halfX, -halfY}, {halfX, halfY}, {-halfX, halfY}};
        outline.clear();
        for (double[] o : offsets) {
            outline.add(new Vector33(imageFrame.toWorld(o[0], o[1], z)));
        }
        return true;
    }

    /**
     * How a paired panel lies against this one, in this panel's frame: the offset of its centre and how much wider
     * and higher it is; null where either has no frame.
     */
    public static PropertyMap relativeProperties(SolidBuilder base, SolidBuilder otherBase, SolidBuilder frame,
            SolidBuilder otherFrame, double width, double height, double otherWidth, double otherHeight,
            Document3 document) {
        SolidBuilder mine = frame != null ? frame : base;
        SolidBuilder theirs = otherFrame != null ? otherFrame : otherBase;
        if (mine == null || theirs == null) {
            return null;
        }
        Point32 center = theirs.centerPoint();
        Vector3 offset = mine.toLocal(center.x, center.y, center.z);
        PropertyMap map = new PropertyMap();
        map.put("offset.x", offset.x);
        map.put("offset.y", offset.y);
        map.put("offset.z", offset.z);
        map.put("width.delta", otherWidth - width);
        map.put("height.delta", otherHeight - height);
        return map;
    }
}
