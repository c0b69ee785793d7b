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
        long id = in.readLong();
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
        SceneObject object = new SceneObject(type, ownerId, index, name, properties, coordinates, triangles);
        object.setId(id);
        // A measurement shape's state follows its mesh; the document's factory makes the shape of its type id, that
        // of the open document where the reader is given none.
        Document3 owner = document != null ? document : AppContext3.getInstance().getDocument();
        Shape shape = (owner != null ? owner : new Document3()).createShape(type);
        if (shape != null) {
            if (!shape.readState(in, heading, geometry)) {
                throw new IOException("Damaged shape " + name);
            }
            object.setShape(shape);
        }
        return object;
    }
}
