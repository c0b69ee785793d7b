package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.TexCoord2f;

import geometry.Point32;
import geometry.Transform;

/**
 * A mesh built face by face: its corners, their texture coordinates, and polygons of corner loops; {@link #finish}
 * makes its triangles, placed by its transform.
 */
public class Mesh extends Mesh8 {

    public final String name;
    public Point32[] vertices;
    public TexCoord2f[] texCoords;
    public List<Polygon> polygons = new ArrayList<>();
    /** The texture index of each loop, in the order the faces were added. */
    public final List<Integer> faceTextures = new ArrayList<>();
    private Transform transform;

    public Mesh(String name) {
        this.name = name;
    }

    /** Places the mesh: its corners go through the transform when it is finished. */
    @Override
    public void setTransform(Transform transform) {
        this.transform = transform;
    }

    /**
     * Adds a face, the loop, textured with {@code texturePath} (registered in {@code textures} where new): its
     * corners get planar texture coordinates from {@code texIndex} on where the mesh keeps them; gives the next
     * free texture coordinate.
     */
    public int addFace(Loop loop, Document3 document, String texturePath, String faceName, int texIndex,
            List<TextureStyle> textures, boolean withNormals, double scale, double offset, int style, boolean flip,
            Object context) {
        TextureStyle texture = null;
        for (TextureStyle t : textures) {
            if (t.path.equals(texturePath)) {
                texture = t;
            }
        }
        if (texture == null) {
            texture = new TextureStyle(texturePath, textures.size());
            textures.add(texture);
        }
        faceTextures.add(texture.index);
        if (texCoords == null) {
            return texIndex;
        }
        double s = scale == 0.0 ? 1.0 : scale;
        for (int index : loop.indices) {
            if (texIndex < texCoords.length) {
                Point32 p = vertices[index];
                texCoords[texIndex++] = new TexCoord2f((float) ((p.x + offset) / s), (float) ((p.y + offset) / s));
            }
        }
        return texIndex;
    }

    /** Makes the triangles: each loop as a fan from its first corner, the corners placed by the transform. */
    public void finish() {
        super.vertices.clear();
        triangles.clear();
        for (Point32 p : vertices) {
            Point32 placed = new Point32(p);
            if (transform != null) {
                transform.transform(placed);
            }
            super.vertices.add(placed);
        }
        for (Polygon polygon : polygons) {
            for (Loop loop : polygon.loops) {
                for (int i = 1; i + 1 < loop.indices.size(); i++) {
                    addTriangle(loop.indices.get(0), loop.indices.get(i), loop.indices.get(i + 1));
                }
            }
        }
    }
}
