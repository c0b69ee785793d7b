package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The textures the program's exported meshes use, each once. */
public final class TextureRegistry {

    private static final List<TextureStyle> textures = new ArrayList<>();

    private TextureRegistry() {
    }

    public static List<TextureStyle> getTextures() {
        return textures;
    }
}
