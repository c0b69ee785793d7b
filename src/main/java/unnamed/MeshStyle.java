package unnamed;

import java.awt.Color;

/** What a mesh's appearance is built from: its state, name, group, layer, colour, outline and alpha (-1: none). */
public class MeshStyle {
    public boolean selected;
    public boolean hovered;
    public String name;
    public String group;
    public boolean visible = true;
    public Color color;
    public Layer layer;
    public boolean outlined;
    public float alpha = -1.0f;
}
