package unnamed;

import geometry.Transform;

import java.io.DataOutputStream;
import java.io.IOException;

/** An object of a scene read from an archive: a mesh of triangles with a name and properties. */
public class SceneObject {
    public static final int MESH = 1;

    private final int type;
    private final long ownerId;
    private final long index;
    private String name;
    private final PropertyMap properties;
    private final float[] coordinates;
    private final int[] triangles;
    private boolean finished;

    public SceneObject(int type, long ownerId, long index, String name, PropertyMap properties, float[] coordinates,
            int[] triangles) {
        this.type = type;
        this.ownerId = ownerId;
        this.index = index;
        this.name = name;
        this.properties = properties;
        this.coordinates = coordinates;
        this.triangles = triangles;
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

    /** The id of the archive entry the object belongs to. */
    public long getOwnerId() {
        return ownerId;
    }

    public long getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public PropertyMap getProperties() {
        return properties;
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

    public void setProperty(String key, Object value, boolean notify) {
        properties.put(key, value);
    }

    /** Marks the object as completely read. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Writes the object in the form {@link SceneObjectReader#read} reads. */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(type);
        out.writeLong(ownerId);
        out.writeLong(index);
        out.writeUTF(name == null ? "" : name);
        properties.write(out);
        out.writeInt(coordinates.length);
        for (float c : coordinates) {
            out.writeFloat(c);
        }
        out.writeInt(triangles.length);
        for (int t : triangles) {
            out.writeInt(t);
        }
    }
}
