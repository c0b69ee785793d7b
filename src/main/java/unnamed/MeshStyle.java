package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

import geometry.Vector33;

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

    /**
     * A shape's edge from {@code a} to {@code b} as a scene line in its colour ({@code highlight}, when not empty,
     * shows it hovered), {@code width} pixels wide (the default where 0); null where edges are not shown.
     */
    public static Shape3D createEdge(Vector33 a, Vector33 b, Color color, String highlight, boolean pickable,
            float width, boolean depthTest, Layer layer, boolean showEdges, boolean showFaces, boolean twoSided,
            String texture) {
        if (!showEdges) {
            return null;
        }
        LineArray line = new LineArray(2, LineArray.COORDINATES);
        line.setCoordinate(0, new Point3d(a.x, a.y, a.z));
        line.setCoordinate(1, new Point3d(b.x, b.y, b.z));
        Color shown = highlight == null || highlight.isEmpty() ? color : color.brighter();
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(new Color3f(shown.getRed() / 255F,
                shown.getGreen() / 255F, shown.getBlue() / 255F), ColoringAttributes.SHADE_FLAT));
        LineAttributes attributes = new LineAttributes();
        attributes.setLineWidth(width > 0.0F ? width : 1.0F);
        appearance.setLineAttributes(attributes);
        RenderingAttributes rendering = new RenderingAttributes();
        rendering.setDepthBufferEnable(depthTest);
        appearance.setRenderingAttributes(rendering);
        Shape3D edge = new Shape3D(line, appearance);
        edge.setPickable(pickable);
        return edge;
    }
}
