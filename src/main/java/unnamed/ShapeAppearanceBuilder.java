/*
 * Collects display settings through chained setters, each returning the builder, and turns them
 * into a new Java 3D Appearance in build. Highlight, lighting and layer are fixed at construction.
 * build leaves the settings unchanged, so one builder can make several appearances.
 */
package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/**
 * The appearance of a shape's faces in the 3D view, set step by step: edges and faces shown, two-sided, its
 * texture's name, its opacity and colour; a highlight style (hovered part) lightens the colour.
 */
public class ShapeAppearanceBuilder {

    /**
     * Any non-empty text brightens the colour in build; its content is not otherwise read.
     */
    private final String highlight;
    private final boolean lit;
    private final Layer layer;
    private boolean edges = true;
    private boolean faces = true;
    private boolean twoSided;
    private String texture;
    private float alpha = 1.0F;
    private Color color = Color.LIGHT_GRAY;

    public ShapeAppearanceBuilder(String highlight, boolean lit, Layer layer) {
        this.highlight = highlight;
        this.lit = lit;
        this.layer = layer;
    }

    public ShapeAppearanceBuilder setEdges(boolean edges) {
        this.edges = edges;
        return this;
    }

    public ShapeAppearanceBuilder setFaces(boolean faces) {
        this.faces = faces;
        return this;
    }

    public ShapeAppearanceBuilder setTwoSided(boolean twoSided) {
        this.twoSided = twoSided;
        return this;
    }

    public ShapeAppearanceBuilder setTexture(String texture) {
        this.texture = texture;
        return this;
    }

    public ShapeAppearanceBuilder setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ShapeAppearanceBuilder setColor(Color color) {
        // A null colour is ignored, so the previous one (light grey by default) stays.
        if (color != null) {
            this.color = color;
        }
        return this;
    }

    public Appearance build() {
        Color shown = highlight != null && !highlight.isEmpty() ? color.brighter() : color;
        // Java 3D takes colour components from 0 to 1, so each 0–255 component is divided by 255:
        // 255 gives 1.0.
        Color3f rgb = new Color3f(shown.getRed() / 255f, shown.getGreen() / 255f, shown.getBlue() / 255f);
        Appearance appearance = new Appearance();
        // For layer "Roof" and no texture the name is "Roof/"; with no layer it is just the
        // texture name, or empty.
        appearance.setName((layer != null ? layer.getName() + "/" : "") + (texture != null ? texture : ""));
        appearance.setColoringAttributes(new ColoringAttributes(rgb, ColoringAttributes.SHADE_GOURAUD));
        // Only lit shapes get a material; its diffuse and ambient colours match the flat colour.
        if (lit) {
            Material material = new Material();
            material.setDiffuseColor(rgb);
            material.setAmbientColor(rgb);
            material.setLightingEnable(true);
            appearance.setMaterial(material);
        }
        // Alpha 0.25 gives transparency 0.75; a negative alpha is clamped to fully transparent,
        // and alpha at or above 1 adds none.
        if (alpha < 1.0F) {
            appearance.setTransparencyAttributes(
                    new TransparencyAttributes(TransparencyAttributes.BLENDED, 1.0F - Math.max(0.0F, alpha)));
        }
        // With faces off, edges draw outlines; with both off, only the corners are drawn as
        // points.
        int mode = faces ? PolygonAttributes.POLYGON_FILL
                : edges ? PolygonAttributes.POLYGON_LINE : PolygonAttributes.POLYGON_POINT;
        int cull = twoSided ? PolygonAttributes.CULL_NONE : PolygonAttributes.CULL_BACK;
        appearance.setPolygonAttributes(new PolygonAttributes(mode, cull, 0.0F));
        if (edges && !faces) {
            appearance.setLineAttributes(new LineAttributes(1.0F, LineAttributes.PATTERN_SOLID, true));
        }
        return appearance;
    }
}
