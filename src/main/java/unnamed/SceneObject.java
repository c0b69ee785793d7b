package unnamed;

import geometry.Transform;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item of a data set read from an archive: a mesh of triangles, with its type, its index in the archive and the
 * id of the archive entry it belongs to.
 */
public class SceneObject extends CollectionItem {
    public static final int MESH = 1;

    private final int type;
    private final long index;
    private final float[] coordinates;
    private final int[] triangles;

    public SceneObject(int type, long ownerId, long index, String name, PropertyMap properties, float[] coordinates,
            int[] triangles) {
        super(name, null);
        this.type = type;
        this.index = index;
        this.coordinates = coordinates;
        this.triangles = triangles;
        setDataSetId(ownerId);
        getProperties().putAll(properties);
    }

    public static String typeName(int type) {
        return type == MESH ? "mesh" : "type " + type;
    }

    /** True when the coordinates are whole points and every triangle names one of them. */
    public boolean isValid() {
        if (coordinates.length % 3 != 0 || triangles.length % 3 != 0) {
            return false;
        }
        for (int vertex : triangles) {
            if (vertex < 0 || vertex >= coordinates.length / 3) {
                return false;
            }
        }
        return true;
    }

    public int getType() {
        return type;
    }

    private Shape shape;

    /** The measurement shape the object saves, whose type id is the object's type; null for a plain mesh. */
    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    /** The id of the archive entry the object belongs to. */
    public long getOwnerId() {
        return getGroupId();
    }

    public long getIndex() {
        return index;
    }

    public float[] getCoordinates() {
        return coordinates;
    }

    public int[] getTriangles() {
        return triangles;
    }

    public void applyTransform(Transform transform) {
        transform.apply(coordinates);
    }

    /** Writes the object as a project archive's chapter: its index, which the loader checks, then the object. */
    public void write(Encoder encoder) throws IOException {
        encoder.getOutput().writeInt((int) index);
        write(encoder.getOutput());
    }

    /** Writes the object in the form {@link SceneObjectReader#read} reads. */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(type);
        out.writeLong(getOwnerId());
        out.writeLong(index);
        out.writeLong(getId());
        out.writeUTF(getName() == null ? "" : getName());
        getProperties().write(out);
        out.writeInt(coordinates.length);
        for (float c : coordinates) {
            out.writeFloat(c);
        }
        out.writeInt(triangles.length);
        for (int t : triangles) {
            out.writeInt(t);
        }
        if (shape != null) {
            Encoder encoder = new Encoder();
            encoder.setOutput(out);
            shape.writeState(encoder);
        }
    }
}
