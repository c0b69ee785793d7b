// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.awt.Color;

/** The look of an element: a colour and its textures. */
public class ModelData_Appearance {
    private final Color color;
    private final ModelData_TextureSet textureSet;

    public ModelData_Appearance(Color color, ModelData_TextureSet textureSet) {
        this.color = color;
        this.textureSet = textureSet;
    }

    public Color Color() {
        return color;
    }

    public ModelData_TextureSet TextureSet() {
        return textureSet;
    }
}
