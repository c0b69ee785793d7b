/*
 * Records, as a texture visitor, the image file of each texture of one appearance in a map shared
 * across appearances.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Texture;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/** Records the image file of each texture of an appearance. */
public class TextureCollector extends ModelData_Texture.VoidTextureVisitor {
    private final ModelData_Appearance appearance;
    private final Map<ModelData_Appearance, Path> paths;

    public TextureCollector(ModelData_Appearance appearance, Map<ModelData_Appearance, Path> paths) {
        this.appearance = appearance;
        this.paths = paths;
    }

    @Override
    public void Apply(ModelData_Texture texture) {
        // Textures with no file path are skipped; each put replaces the appearance's entry, so the
        // last file texture visited wins.
        if (texture.FilePath() != null) {
            paths.put(appearance, Paths.get(texture.FilePath()));
        }
    }
}
