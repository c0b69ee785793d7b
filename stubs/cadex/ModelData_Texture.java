// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** A texture of an appearance, read from an image file. */
public class ModelData_Texture {
    public abstract static class VoidTextureVisitor {
        public abstract void Apply(ModelData_Texture texture);
    }

    private final String name;
    private final String filePath;

    public ModelData_Texture(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    public String Name() {
        return name;
    }

    public String FilePath() {
        return filePath;
    }

    public void Accept(VoidTextureVisitor visitor) {
        visitor.Apply(this);
    }
}
