package unnamed;

/** A texture the meshes' faces use: its file and its index among the program's textures. */
public class TextureStyle {

    public final String path;
    public final int index;

    public TextureStyle(String path, int index) {
        this.path = path;
        this.index = index;
    }
}
