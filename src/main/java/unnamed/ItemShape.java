package unnamed;

import geometry.Point32;
import geometry.Vector33;

/** A box item made from a solid: its frame, its three sizes and its box mesh as its geometry. */
public class ItemShape extends CollectionItem {

    private SolidBuilder builder;
    private double width;
    private double height;
    private double depth;
    private final Point32 min = new Point32();
    private final Point32 max = new Point32();
    private final Document3 document;

    private ItemShape(String name, Document3 document) {
        super(name, null);
        this.document = document;
    }

    /**
     * A box {@code width} by {@code height} by {@code depth} centred on {@code frame}, in {@code document}, with its
     * name, its texture and its frame moved by the offset.
     */
    public static ItemShape create(SolidBuilder frame, Document3 document, double width, double height, double depth,
            String name, ShapeImage texture, boolean notify, boolean undoable, double offsetX, double offsetY,
            double offsetZ) {
        ItemShape item = new ItemShape(name, document);
        SolidBuilder placed = new SolidBuilder(frame);
        placed.setPosition(frame.toWorld(offsetX, offsetY, offsetZ));
        item.setBounds(placed, -0.5 * width, -0.5 * height, -0.5 * depth, 0.5 * width, 0.5 * height, 0.5 * depth);
        item.setTexture(texture, notify);
        return item;
    }

    @Override
    public Document3 getDocument() {
        return document;
    }

    /** Sets the box: its frame and its corners in that frame. */
    public void setBounds(SolidBuilder frame, double minX, double minY, double minZ, double maxX, double maxY,
            double maxZ) {
        builder = new SolidBuilder(frame);
        min.set(minX, minY, minZ);
        max.set(maxX, maxY, maxZ);
        width = maxX - minX;
        height = maxY - minY;
        depth = maxZ - minZ;
    }

    public boolean isValid() {
        return builder != null && width > 0.0 && height > 0.0 && depth > 0.0;
    }

    public SolidBuilder getBuilder() {
        return builder;
    }

    /** The box's sizes; {@code scaled} gives them in world units through the frame's scale. */
    public double getWidth(boolean scaled) {
        return width;
    }

    public double getHeight(boolean scaled) {
        return height;
    }

    public double getDepth(boolean scaled) {
        return depth;
    }

    /** Builds the box's twelve triangles, in world coordinates, as the item's geometry. */
    @Override
    public void rebuild() {
        Mesh8 mesh = new Mesh8();
        for (int i = 0; i < 8; i++) {
            Vector33 local = new Vector33((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y,
                    (i & 4) == 0 ? min.z : max.z);
            mesh.add(new Point32(builder.transform(local)));
        }
        int[][] faces = {{0, 2, 3, 1}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 4, 6, 2}, {1, 3, 7, 5}};
        for (int[] f : faces) {
            mesh.addTriangle(f[0], f[1], f[2]);
            mesh.addTriangle(f[0], f[2], f[3]);
        }
        data = mesh;
        super.rebuild();
    }
}
