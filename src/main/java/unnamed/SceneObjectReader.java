package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** Reads one scene object of an archive, as {@link SceneObject#write} wrote it. */
public final class SceneObjectReader {
    private SceneObjectReader() {
    }

    public static SceneObject read(Buffer in, Document3 document, String heading, String geometry, Path archivePath)
            throws IOException {
        int type = in.readInt();
        long ownerId = in.readLong();
        long index = in.readLong();
        String name = in.readUTF();
        PropertyMap properties = PropertyMap.read(in);
        float[] coordinates = new float[in.readInt()];
        for (int i = 0; i < coordinates.length; i++) {
            coordinates[i] = in.readFloat();
        }
        int[] triangles = new int[in.readInt()];
        for (int i = 0; i < triangles.length; i++) {
            triangles[i] = in.readInt();
        }
        return new SceneObject(type, ownerId, index, name, properties, coordinates, triangles);
    }
}
