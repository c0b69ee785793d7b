/*
 * Holds the visual settings of one 3D appearance (line width, point size, polygon mode,
 * transparency, material colors, lighting and an optional texture) and converts them among three
 * forms: key/value text read by the parsing constructor, text lines written by toLines and toText,
 * and a Java 3D Appearance built by toAppearance. Each attribute group has a flag, set by parsing
 * or by a setter, and the output methods emit or build only flagged groups; a group may also carry
 * verbatim text, which the text output prefers over its numeric fields. Static helpers build an
 * Appearance directly from a newline-separated spec and maps of named attributes, compose such a
 * spec for a selection state, recolor an existing appearance's material, and copy texture files.
 * Key strings come from a table decoded once in the static initializer, before any method can run.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point3;
import texture.TextureSource;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TexCoordGeneration;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/**
 * Mutable builder with no synchronized methods; fill it through the no-argument constructor and
 * setters, or through the parsing constructor, before toLines, toText or toAppearance read it.
 */
public class AppearanceBuilder {
    /**
     * Null until set; toLines then writes an empty name, and toAppearance leaves the Appearance
     * unnamed.
     */
    private String name;

    /**
     * Each attribute group pairs a has-flag with verbatim text and numeric fields. The flag
     * decides whether the group is output at all. Non-empty text replaces the numbers in toLines,
     * while toAppearance always uses the numbers.
     */
    private boolean hasLineWidth;
    private String lineText;
    private float lineWidth;

    private boolean hasPointSize;
    private String pointText;
    private float pointSize;

    private boolean hasPolygon;
    private String polygonText;
    private boolean backFaceNormalFlip;
    /**
     * Defaults used when a polygon group is flagged but no sub-value overrides them: no culling
     * and filled polygons.
     */
    private int cullFace = PolygonAttributes.CULL_NONE;
    private int polygonMode = PolygonAttributes.POLYGON_FILL;

    private boolean hasTransparency;
    private String transparencyText;
    private float transparency;

    private String comment;

    /**
     * Material defaults are dark grey ambient (51 is 0.2 of 255), black emissive, white diffuse
     * and specular, and shininess 64. Parsing and setters replace them, and toLines writes them
     * unless a comment is present.
     */
    private Color ambientColor = new Color(51, 51, 51);
    private Color emissiveColor = new Color(0, 0, 0);
    private Color diffuseColor = new Color(255, 255, 255);
    private Color specularColor = new Color(255, 255, 255);
    private float shininess = 64;

    /**
     * textureSpec is verbatim text for toLines only. textureName, basePath and texturePath feed
     * both the composed texture line and texture loading in toAppearance. generateTexCoords
     * matters only when a texture actually loads.
     */
    private boolean hasTexture;
    private String textureSpec;
    private String textureName;
    private Path basePath;
    private Path texturePath;
    private boolean generateTexCoords;

    public String getName() {
        return name;
    }

    public boolean hasTexture() {
        return hasTexture;
    }

    public void setTexCoordGeneration(boolean generate) {
        this.generateTexCoords = generate;
    }

    public boolean isTexCoordGeneration() {
        return generateTexCoords;
    }

    /**
     * Boxed so that null can mean unset. toAppearance enables lighting when the value is null or
     * at least 1, and a value of 1 or less also forces a black specular color.
     */
    private Integer lighting;

    public void setLighting(int value) {
        this.lighting = value;
    }

    public boolean hasLighting() {
        return this.lighting != null;
    }

    /**
     * Unboxes the field, so calling this while hasLighting is false throws NullPointerException.
     */
    public int getLighting() {
        return this.lighting;
    }

    /**
     * Text setters flag their group and store text that toLines writes in place of the numeric
     * fields. They do not parse the text, so toAppearance keeps using the numbers.
     */
    public void setLineText(String text) {
        this.hasLineWidth = true;
        this.lineText = text;
    }

    public void setPointText(String text) {
        this.hasPointSize = true;
        this.pointText = text;
    }

    public void setPolygonText(String text) {
        this.hasPolygon = true;
        this.polygonText = text;
    }

    public void setTransparencyText(String text) {
        this.hasTransparency = true;
        this.transparencyText = text;
    }

    public void setComment(String text) {
        this.comment = text;
    }

    /**
     * Flags the texture group whatever the spec holds; toLines always writes a texture line once
     * this flag is set.
     */
    public void setTextureSpec(String spec) {
        this.hasTexture = true;
        this.textureSpec = spec;
    }

    public AppearanceBuilder() {
        //empty
    }

    /**
     * String.split treats lineSep as a regular expression, so a separator containing
     * metacharacters must be escaped. Null text or a null separator leaves every field at its
     * default. hasImageMap gates every texture key, and a non-null basePath overrides any base
     * path found in the text.
     */
    public AppearanceBuilder(String text, boolean hasImageMap, @Nullable Path basePath, String lineSep) {
        if (text == null || lineSep == null)
            return;

        String[] lines = text.split(lineSep);
        parseLines(lines, hasImageMap, basePath);
    }

    /**
     * Each line is trimmed and must split on KEY_SEPARATOR into exactly a key and a value. The key
     * first switches its group flag on. A single-piece value is then stored verbatim as that
     * group's text; otherwise each piece is read as a sub-key/sub-value pair that sets a numeric,
     * color, lighting or texture field. Number errors from Float.parseFloat and Integer.parseInt
     * are not caught, so they end the whole parse with NumberFormatException.
     */
    private void parseLines(List<String> lines, boolean hasImageMap, @Nullable Path basePath) {
        if (CollectionUtils.isEmpty(lines))
            return;

        // Assigned before the loop so the parameter stands even when no base-path sub-key appears;
        // a null parameter clears any earlier value.
        this.basePath = basePath;

        for (String line : lines) {
            line = line.trim();
            if (line == null || !line.contains(KEY_SEPARATOR))
                continue;

            // The separator acts as a regex. A value that itself contains the separator gives
            // three or more parts, and a line ending in the separator gives one part because split
            // drops trailing empty strings; both lines are dropped.
            String[] split = line.split(KEY_SEPARATOR);
            if (split.length != 2)
                continue;

            String key = split[0].trim();
            String value = split[1].trim();
            String[] pair = value.split("");
            if (pair == null || pair.length == 0)
                continue;

            // a section key switches the matching attributes on
            if (key.equals(stringTable[18])) {
                this.name = value;
            } else if (key.equals("")) {
                this.hasLineWidth = true;
            } else if (key.equals("")) {
                this.hasPointSize = true;
            } else if (key.equals("")) {
                this.hasPolygon = true;
            } else if (key.equals("")) {
                this.hasTransparency = true;
            } else if (key.equals("")) {
                if (hasImageMap)
                    this.hasTexture = true;
            }

            // A single piece means the value is plain text, not sub-pairs. It is stored verbatim
            // and the line ends here, so no numeric field changes.
            if (pair.length == 1 && !pair[0].contains("")) {
                String text = pair[0];

                if (key.equals("")) {
                    this.lineText = text;
                } else if (key.equals("")) {
                    this.pointText = text;
                } else if (key.equals("")) {
                    this.polygonText = text;
                } else if (key.equals("")) {
                    this.transparencyText = text;
                } else if (key.equals("")) {
                    this.comment = text;
                } else if (key.equals("")) {
                    if (hasImageMap)
                        this.textureSpec = text;
                }

                continue;
            }

            // Each piece must split into exactly two parts. Malformed pieces are skipped silently
            // while the rest of the line still applies.
            for (int i = 0; i < pair.length; ++i) {
                String subline = pair[i].trim();
                String[] subpairs = subline.split("");
                if (subpairs == null || subpairs.length != 2)
                    continue;

                String subkey = subpairs[0].trim();
                String subval = subpairs[1].trim();

                if (subkey.equals("")) {
                    this.lineWidth = Float.parseFloat(subval);
                } else if (subkey.equals("")) {
                    this.pointSize = Float.parseFloat(subval);
                } else if (subkey.equals(stringTable[15])) {
                    // Any integer other than 1, including 0 and 2, leaves back-face normal
                    // flipping off.
                    this.backFaceNormalFlip = Integer.parseInt(subval) == 1;
                } else if (subkey.equals("")) {
                    // Stored as given, with no check against the PolygonAttributes constants;
                    // toAppearance passes the raw value on.
                    this.cullFace = Integer.parseInt(subval);
                } else if (subkey.equals("")) {
                    this.polygonMode = Integer.parseInt(subval);
                } else if (subkey.equals("")) {
                    this.transparency = Float.parseFloat(subval);
                } else if (subkey.equals("")) {
                    // A color needs exactly three space-separated integers, for example "10 20 30"
                    // gives Color(10, 20, 30). Any other count keeps the previous color, and a
                    // component outside 0 to 255 makes the Color constructor throw
                    // IllegalArgumentException.
                    String[] ambient = subval.split(" ");
                    if (ambient != null && ambient.length == 3) {
                        int ar = Integer.parseInt(ambient[0].trim());
                        int ag = Integer.parseInt(ambient[1].trim());
                        int ab = Integer.parseInt(ambient[2].trim());
                        this.ambientColor = new Color(ar, ag, ab);
                    }
                } else if (subkey.equals("")) {
                    String[] diffuse = subval.split(" ");
                    if (diffuse != null && diffuse.length == 3) {
                        int dr = Integer.parseInt(diffuse[0].trim());
                        int dg = Integer.parseInt(diffuse[1].trim());
                        int db = Integer.parseInt(diffuse[2].trim());
                        this.diffuseColor = new Color(dr, dg, db);
                    }
                } else if (subkey.equals("")) {
                    String[] emissive = subval.split(" ");
                    if (emissive != null && emissive.length == 3) {
                        int er = Integer.parseInt(emissive[0].trim());
                        int eg = Integer.parseInt(emissive[1].trim());
                        int eb = Integer.parseInt(emissive[2].trim());
                        this.emissiveColor = new Color(er, eg, eb);
                    }
                } else if (subkey.equals(stringTable[48])) {
                    String[] specular = subval.split(" ");
                    if (specular != null && specular.length == 3) {
                        int sr = Integer.parseInt(specular[0].trim());
                        int sg = Integer.parseInt(specular[1].trim());
                        int sb = Integer.parseInt(specular[2].trim());
                        this.specularColor = new Color(sr, sg, sb);
                    }
                } else if (subkey.equals(stringTable[35])) {
                    // Kept at full precision here; only toLines rounds it.
                    this.shininess = Float.parseFloat(subval);
                } else if (subkey.equals(stringTable[27])) {
                    // Has the same effect as calling setLighting with this value.
                    this.lighting = Integer.parseInt(subval);
                } else if (subkey.equals("")) {
                    if (hasImageMap)
                        this.textureName = subval;
                } else if (subkey.equals("")) {
                    // A non-null basePath parameter wins over the parsed path, so the path in the
                    // text applies only when the caller passed none.
                    if (hasImageMap)
                        this.basePath = basePath != null ? basePath : Paths.get(subval);
                } else if (subkey.equals(stringTable[1])) {
                    if (hasImageMap)
                        this.texturePath = Paths.get(subval);
                }
            }
        }
    }

    /**
     * Array form used by the constructor; it wraps the array in a fixed-size list view and
     * delegates.
     */
    private void parseLines(String[] lines, boolean hasImageMap, @Nullable Path basePath) {
        if (CollectionUtils.isEmpty(lines))
            return;

        parseLines(Arrays.asList(lines), hasImageMap, basePath);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears polygonText so that toLines writes these numbers instead of stale verbatim text.
     */
    public void setPolygon(boolean backFaceNormalFlip, int cullFace, int polygonMode) {
        this.hasPolygon = true;
        this.polygonText = null;

        this.backFaceNormalFlip = backFaceNormalFlip;
        this.cullFace = cullFace;
        this.polygonMode = polygonMode;
    }

    /**
     * Clears transparencyText so that toLines writes this value instead of earlier verbatim text.
     */
    public void setTransparency(float transparency) {
        this.hasTransparency = true;
        this.transparencyText = null;

        this.transparency = transparency;
    }

    /**
     * Uses the float Color constructor, which takes components from 0 to 1 and rounds them to
     * 0..255; 0.2f gives 51, the ambient default. Values outside 0..1 throw
     * IllegalArgumentException.
     */
    public void setAmbientColor(float r, float g, float b) {
        this.ambientColor = new Color(r, g, b);
    }

    public void setDiffuseColor(float r, float g, float b) {
        this.diffuseColor = new Color(r, g, b);
    }

    public void setSpecularColor(float r, float g, float b) {
        this.specularColor = new Color(r, g, b);
    }

    public void setShininess(float shininess) {
        this.shininess = shininess;
    }

    /**
     * Flags the texture group and replaces all three texture fields, so a null argument clears the
     * earlier value. textureSpec is left as it was and still wins in toLines when it is non-empty.
     */
    public void setTexture(String textureName, Path basePath, Path texturePath) {
        this.hasTexture = true;
        this.textureName = textureName;
        this.basePath = basePath;
        this.texturePath = texturePath;
    }

    /**
     * Builds one line per flagged group in a fixed order: name, line, point, polygon,
     * transparency, texture. These are followed by either the comment or one combined color line,
     * never both. Each group writes its verbatim text when present, otherwise its numeric fields
     * passed through CollectionUtils.roundValue. Unflagged groups produce no line, but the name
     * line is always first.
     */
    public List<String> toLines() {
        List<String> lines = new ArrayList<>();

        String name = this.name != null ? this.name : "";
        lines.add(stringTable[34] + name);

        if (hasLineWidth) {
            if (!CollectionUtils.isEmpty(lineText)) {
                String line = this.lineText;
                lines.add(stringTable[0] + line);
            } else {
                float lineWidth = CollectionUtils.roundValue(this.lineWidth);
                lines.add(stringTable[19] + lineWidth);
            }
        }

        if (hasPointSize) {
            if (!CollectionUtils.isEmpty(pointText)) {
                String line = this.pointText;
                lines.add(stringTable[22] + line);
            } else {
                float pointSize = CollectionUtils.roundValue(this.pointSize);
                lines.add(stringTable[28] + pointSize);
            }
        }

        if (hasPolygon) {
            if (!CollectionUtils.isEmpty(polygonText)) {
                String line = this.polygonText;
                lines.add(stringTable[56] + line);
            } else {
                int back = this.backFaceNormalFlip ? 1 : 0;
                int cull = this.cullFace;
                int mode = this.polygonMode;
                // Packs the back-face flip as 1 or 0, then the cull face and the polygon mode,
                // each behind its own table prefix.
                lines.add(stringTable[55] + back + stringTable[9] + cull + stringTable[36] + mode);
            }
        }

        if (hasTransparency) {
            if (!CollectionUtils.isEmpty(transparencyText)) {
                String line = this.transparencyText;
                lines.add(stringTable[59] + line);
            } else {
                float transparency = CollectionUtils.roundValue(this.transparency);
                lines.add(stringTable[47] + transparency);
            }
        }

        if (hasTexture) {
            if (!CollectionUtils.isEmpty(textureSpec)) {
                String line = this.textureSpec;
                lines.add(stringTable[50] + line);
            } else {
                // Starts from a fixed prefix and appends only the non-null parts, in the order
                // name, base path, texture path.
                String line = stringTable[32];
                boolean appendSpace = false;

                if (this.textureName != null) {
                    String texName = textureName;
                    line += (appendSpace ? "" : "") + stringTable[60] + texName;
                    appendSpace = true;
                }

                if (basePath != null) {
                    String path = basePath.toString();
                    line += (appendSpace ? "" : "") + stringTable[24] + path;
                    appendSpace = true;
                }

                if (texturePath != null) {
                    String path = texturePath.toString();
                    line += (appendSpace ? "" : "") + stringTable[3] + path;
                    appendSpace = true;
                }

                lines.add(line);
            }
        }

        // A comment ends the output here, so the material colors, shininess and lighting are not
        // written at all.
        if (this.comment != null) {
            String comment = this.comment;
            lines.add(stringTable[25] + comment);
            return lines;
        }

        // Colors are written as integer 0..255 components joined by single spaces, the same form
        // the parser's color sub-values split on. Lighting is appended only when it is set.
        String color = stringTable[12];
        color += stringTable[5] + ambientColor.getRed() + " " + ambientColor.getGreen() + " " + ambientColor.getBlue();
        color += stringTable[42] + diffuseColor.getRed() + " " + diffuseColor.getGreen() + " " + diffuseColor.getBlue();
        color += stringTable[44] + emissiveColor.getRed() + " " + emissiveColor.getGreen() + " " + emissiveColor.getBlue();
        color += stringTable[17] + specularColor.getRed() + " " + specularColor.getGreen() + " " + specularColor.getBlue();
        float shininess = CollectionUtils.roundValue(this.shininess);
        color += stringTable[39] + shininess;
        if (lighting != null)
            color += stringTable[8] + lighting;
        lines.add(color);

        return lines;
    }

    /**
     * toLines always adds the name line, so the list joined here holds at least one entry.
     */
    public String toText(String lineSep) {
        List<String> lines = toLines();
        if (CollectionUtils.isEmpty(lines))
            return null;

        String text = String.join(lineSep, lines);
        return text;
    }

    /**
     * Builds a fresh Appearance on each call from the numeric fields only; the verbatim texts are
     * ignored. A null basePath argument falls back to the stored base path. The texture loads only
     * when the texture flag is set and some base path is available.
     */
    public Appearance toAppearance(Layer referrer, Path basePath) {
        Appearance a = new Appearance();

        // Java 3D lets code read or change a component of a live or compiled node only when the
        // matching capability bit was set beforehand. These bits are therefore set first, so line,
        // point, polygon, material, texture and other attributes can be swapped later.
        a.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);
        a.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_WRITE);
        a.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
        a.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        a.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
        a.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        a.setCapability(Appearance.ALLOW_MATERIAL_READ);
        a.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        a.setCapability(Appearance.ALLOW_TEXTURE_READ);
        a.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
        a.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
        a.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_WRITE);

        if (basePath == null)
            basePath = this.basePath;

        if (this.name != null)
            a.setName(this.name);

        if (this.hasLineWidth) {
            LineAttributes attributes = new LineAttributes();
            attributes.setLineWidth(this.lineWidth);
            a.setLineAttributes(attributes);
        }

        if (this.hasPointSize) {
            PointAttributes attributes = new PointAttributes();
            attributes.setPointSize(this.pointSize);
            a.setPointAttributes(attributes);
        }

        if (this.hasPolygon) {
            PolygonAttributes attributes = new PolygonAttributes();
            attributes.setBackFaceNormalFlip(this.backFaceNormalFlip);
            attributes.setCullFace(this.cullFace);
            attributes.setPolygonMode(this.polygonMode);
            a.setPolygonAttributes(attributes);
        }

        if (this.hasTransparency) {
            TransparencyAttributes attributes = new TransparencyAttributes();
            // FASTEST lets the renderer choose its transparency method. The value is stored as
            // given, with no range check here.
            attributes.setTransparencyMode(TransparencyAttributes.FASTEST);
            attributes.setTransparency(this.transparency);
            a.setTransparencyAttributes(attributes);
        }

        if (this.hasTexture && basePath != null) {
            // A missing source, an unloaded source or a null texture leaves the appearance
            // untextured without an error. Texture coordinate generation and the texture name are
            // applied only to a texture that actually loaded.
            TextureSource textureSource = TextureSource.load(basePath, texturePath);
            Texture texture = textureSource != null && textureSource.isLoaded() ? textureSource.getTexture() : null;
            if (texture != null) {
                if (generateTexCoords) {
                    // A default TexCoordGeneration; no planes or mode are set here.
                    TexCoordGeneration gen = new TexCoordGeneration();
                    a.setTexCoordGeneration(gen);
                }
                if (textureName != null) {
                    texture.setName(textureName);
                }
                a.setTexture(texture);
            }
        }

        // This changes the builder itself, not just the Material, so later toLines output also
        // shows a black specular color and shininess 1. For example, lighting 1 keeps lighting on
        // but removes highlights, lighting 0 turns lighting off as well, and lighting 2 or null
        // changes nothing.
        if (lighting != null && lighting <= 1) {
            setSpecularColor(0, 0, 0);
            setShininess(1f);
        }

        Material m = new Material();
        m.setAmbientColor(RenderStyles.toVector(ambientColor));
        m.setEmissiveColor(RenderStyles.toVector(emissiveColor));
        m.setDiffuseColor(RenderStyles.toVector(diffuseColor));
        m.setSpecularColor(RenderStyles.toVector(specularColor));
        m.setShininess(shininess);
        m.setLightingEnable(lighting == null || lighting >= 1);
        a.setMaterial(m);

        return a;
    }

    /**
     * Replaces both paths, including with null; the texture flag is left untouched.
     */
    public void setPaths(Path basePath, Path texturePath) {
        this.basePath = basePath;
        this.texturePath = texturePath;
    }

    /**
     * Copies a texture file into baseDir under its own file name and returns the new path. The
     * do-while(false) block lets each failed precondition (empty name, null directory, nonexistent
     * source) break out to the shared null return. For example, "/data/wood.png" with baseDir
     * "/tex" copies to "/tex/wood.png".
     */
    public static Path copyTexture(String textureFileName, Path baseDir) {
        do {
            if (CollectionUtils.isEmpty(textureFileName))
                break;

            if (baseDir == null)
                break;

            File file = new File(textureFileName);
            if (!file.exists())
                break;

            Path target = baseDir.resolve(file.getName());
            // Any exception from preparing the directory or from copying is logged with the source
            // and target and turns into null. FileUtils.copyFile overwrites an existing target
            // file.
            try {
                AppPaths.ensureDir(baseDir);
                FileUtils.copyFile(new File(textureFileName), target.toFile());
                return target;
            } catch (Exception e) {
                Log.labelText.error(stringTable[29] + textureFileName + stringTable[30] + target);
                return null;
            }
        } while (false);

        return null;
    }

    /**
     * This and the public key constants are assigned in the static initializer from decoded table
     * entries.
     */
    private static final String KEY_SEPARATOR;

    public static final String NAME_KEY;
    public static final String LIGHTING_KEY;
    public static final String SECTION_MARKER;
    public static final String TEXTURE_KEY;
    public static final String PATH_KEY;
    public static final String SHININESS_KEY;
    public static final String TRANSPARENCY_KEY;

    /**
     * Seven table entries, each mapped to an empty value, filled once in the static initializer.
     */
    private static final Map<String, String> knownKeys;

    /**
     * Decoded strings at indices 0 to 60. The class reads its keys, line prefixes and fallback
     * names from here by index, so the order of entries must not change.
     */
    private static final String[] stringTable;

    static {
        // Both runs write into one array through idx, so together they may supply at most 61
        // entries; one more would throw ArrayIndexOutOfBoundsException.
        String[] strs = new String[61];
        int idx = 0;
        // the table is stored as two XOR-encoded runs of length-prefixed entries
        for (int part = 0; part < 2; ++part) {
            String s = part == 0 ? "" : "";
            // Each run has its own seed, which is combined with a per-position mask below.
            int seed = part == 0 ? 86 : 78;
            int len = s.length();
            // The first entry of a run has a fixed length of 3. Every later entry is preceded by
            // one character whose code is its length.
            int count = 3;
            // Starting at -1 makes the first ++i land on index 0. After each entry, i points at
            // the next length character, and the following ++i steps past it.
            int i = -1;
            while (true) {
                ++i;
                char[] chars = s.substring(i, i + count).toCharArray();
                int j = 0;
                do {
                    int mask;
                    // The mask cycles through seven values by position within the entry, and
                    // restarts for every entry because j starts at 0.
                    switch (j % 7) {
                        case 0:
                            mask = 45;
                            break;
                        case 1:
                            mask = 54;
                            break;
                        case 2:
                            mask = 23;
                            break;
                        case 3:
                            mask = 118;
                            break;
                        case 4:
                            mask = 72;
                            break;
                        case 5:
                            mask = 106;
                            break;
                        default:
                            mask = 43;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (seed ^ mask));
                } while (++j < chars.length);

                // Interned, so the stored strings are the JVM's canonical instances.
                strs[idx++] = new String(chars).intern();

                i += count;
                // Stops when the position after an entry reaches the end of the run, so each run
                // must end exactly after its last entry.
                if (i >= len)
                    break;
                count = s.charAt(i);
            }
        }

        stringTable = strs;

        // The named keys are bound only after the whole table is filled, because they read it by
        // index.
        SECTION_MARKER = stringTable[49];
        KEY_SEPARATOR = stringTable[40];
        SHININESS_KEY = stringTable[10];
        LIGHTING_KEY = stringTable[33];
        NAME_KEY = stringTable[45];
        PATH_KEY = stringTable[7];
        TRANSPARENCY_KEY = stringTable[16];
        TEXTURE_KEY = stringTable[11];

        knownKeys = new HashMap<>();
        knownKeys.put(stringTable[6], "");
        knownKeys.put(stringTable[54], "");
        knownKeys.put(stringTable[43], "");
        knownKeys.put(stringTable[46], "");
        knownKeys.put(stringTable[37], "");
        knownKeys.put(stringTable[41], "");
        knownKeys.put(stringTable[31], "");
    }

    /**
     * A plain map lookup; a missing key gives null, and callers cast the result to the attribute
     * type they expect.
     */
    private static Object lookup(String key, Map<String, ?> map) {
        Object ret = map.get(key);
        return ret;
    }

    /**
     * Returns the value for the first key the map contains, trying keys in array order. A key that
     * is present but mapped to null returns null instead of moving on to later keys.
     */
    private static Object lookupFirst(String[] keys, Map<String, ?> map) {
        for (int i = 0; i < keys.length; ++i) {
            if (!map.containsKey(keys[i]))
                continue;
            return map.get(keys[i]);
        }
        return null;
    }

    /**
     * Runs the same search as lookupFirst but returns the matching key itself, which specFor
     * writes into the spec text.
     */
    private static String findFirstKey(String[] keys, Map<String, ?> map) {
        for (int i = 0; i < keys.length; ++i) {
            if (!map.containsKey(keys[i]))
                continue;
            return keys[i];
        }
        return null;
    }

    /**
     * Splits the spec on newlines and reads each chunk as a keyword and an argument, separated by
     * a table entry. Chunks with fewer than two parts are skipped, and parts after the second are
     * ignored. Each keyword sets one attribute group on the new Appearance, either derived from
     * the given default and widths or looked up by name in the matching map. A later chunk that
     * reaches a setter replaces what an earlier one set.
     */
    public static Appearance buildAppearance(
            String spec, Map<String, TransparencyAttributes> TA, Map<String, PolygonAttributes> PA,
            Map<String, LineAttributes> LA, Map<String, PointAttributes> PT, Map<String, Material> M,
            LineAttributes defaultLA, RenderingAttributes noAlphaTestingRA,
            float lineWidth, float shadedLineWidth, float hiddenLineWidth, float materialTransparency) {
        Appearance appearance = new Appearance();
        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_WRITE);
        String[] chunks = spec.split("\n");
        for (String chunk : chunks) {
            chunk = chunk.trim();
            String[] parts = chunk.split(stringTable[21]);
            if (parts == null || (parts.length < 2))
                continue;

            String keyword = parts[0].trim();
            String arg = parts[1].trim();

            if (keyword.equals("")) {
                // line attributes: the known widths derive from the default ones, others are looked up by name
                if (arg.equals(""))
                    continue;
                if (arg.equals("") || arg.equals(stringTable[20]) || arg.equals(stringTable[23])) {
                    // Deep-cloned so that changing the width does not alter the caller's
                    // defaultLA.
                    LineAttributes LA1 = (LineAttributes) defaultLA.cloneNodeComponent(true);
                    if (arg.equals(stringTable[20])) {
                        LA1.setLineWidth(shadedLineWidth);
                    } else if (arg.equals(stringTable[23])) {
                        LA1.setLineWidth(hiddenLineWidth);
                    } else {
                        LA1.setLineWidth(lineWidth);
                    }
                    appearance.setLineAttributes(LA1);
                } else {
                    // An unknown name leaves any earlier line attributes in place.
                    LineAttributes la = (LineAttributes) lookup(arg, LA);
                    if (la != null)
                        appearance.setLineAttributes(la);
                }
            } else if (keyword.equals("")) {
                // material: an inline color or a named material
                if (arg.startsWith(stringTable[51])) {
                    // Parses the first three pieces as integer color components and builds a
                    // material through RenderStyles with the given transparency. Fewer than three
                    // pieces throws ArrayIndexOutOfBoundsException, and non-numbers throw
                    // NumberFormatException.
                    String[] args = arg.substring(stringTable[13].length()).trim().split("");
                    Material material = RenderStyles.createMaterial(Integer.parseInt(args[0].trim()),
                            Integer.parseInt(args[1].trim()),
                            Integer.parseInt(args[2].trim()),
                            materialTransparency);
                    appearance.setMaterial(material);
                } else {
                    // An unknown name sets a null material, which removes any earlier one.
                    appearance.setMaterial((Material) lookup(arg, M));
                }
            } else if (keyword.equals("")) {
                // point attributes
                if (arg.equals("") || arg.equals("") || arg.equals(stringTable[20]) || arg.equals(stringTable[23])
                        || arg.equals(stringTable[38]))
                    continue;
                // No null check is made, so an unknown name clears the point attributes.
                PointAttributes PT1 = (PointAttributes) lookup(arg, PT);
                appearance.setPointAttributes(PT1);
            } else if (keyword.equals("")) {
                // rendering attributes
                if (!arg.equals(""))
                    appearance.setRenderingAttributes(noAlphaTestingRA);
            } else if (keyword.equals("")) {
                // polygon attributes
                if (!arg.equals("")) {
                    // No null check is made, so an unknown name clears the polygon attributes.
                    PolygonAttributes PA1 = (PolygonAttributes) lookup(arg, PA);
                    appearance.setPolygonAttributes(PA1);
                }
            } else if (keyword.equals("")) {
                // transparency attributes
                TransparencyAttributes TP = (TransparencyAttributes) lookup(arg, TA);
                if (arg.equals("")) {
                    // For this argument, the looked-up attributes apply only when their
                    // transparency is exactly 0 or 1; other values and a missing entry leave the
                    // appearance as it is. Any other argument is applied even when the lookup
                    // returned null.
                    if (TP != null && (TP.getTransparency() == 0 || TP.getTransparency() == 1))
                        appearance.setTransparencyAttributes(TP);
                } else {
                    appearance.setTransparencyAttributes(TP);
                }
            }
        }
        return appearance;
    }

    /**
     * Creates a default material from the color vector when none is attached; otherwise it hands
     * the existing Material to RenderStyles.applyMaterialColors. Returns the same appearance.
     */
    public static Appearance applyMaterial(@NonNull Appearance appearance, @NonNull Point3 vector) {
        if (appearance.getMaterial() == null) {
            appearance.setMaterial(RenderStyles.createDefaultMaterial(vector));
        } else {
            RenderStyles.applyMaterialColors(appearance.getMaterial(), vector);
        }
        return appearance;
    }

    /**
     * Converts the AWT color with RenderStyles.toVector and delegates to applyMaterial.
     */
    public static Appearance applyColor(@NonNull Appearance appearance, @NonNull Color color) {
        return applyMaterial(appearance, RenderStyles.toVector(color));
    }

    /**
     * Builds a spec for one object by trying four lookup keys against each attribute map, from
     * most to least specific: name with state and edge, name with state, name with edge, name
     * alone. The first match is written into an AppearanceBuilder as verbatim text. When no key
     * matches, line and point styles fall back to names chosen by the selection role. The result
     * is the builder's text joined with newlines, the separator buildAppearance splits on.
     */
    public static String specFor(SelectionState role, String name, String edge, boolean feature, String fallback,
                                 Color color, Layer layer, boolean ignoreLayerVisible, Map<String, TransparencyAttributes> TA,
                                 Map<String, PolygonAttributes> PA, Map<String, LineAttributes> LA,
                                 Map<String, PointAttributes> PT, Map<String, Material> M) {
        String[] keys = new String[4];
        int tp = 0;
        // Order matters because findFirstKey returns the first key present; if a map holds both
        // the name-with-state key and the plain name, the name-with-state entry is used.
        keys[tp++] = name + "" + Workspace.stateName(role) + "" + edge;
        keys[tp++] = name + "" + Workspace.stateName(role);
        keys[tp++] = name + "" + edge;
        keys[tp++] = name;
        AppearanceBuilder ab = new AppearanceBuilder();
        {
            String lineKey = findFirstKey(keys, LA);
            if (lineKey == null) {
                // Selected, selected-vertex and hovered roles each get their own fallback line
                // style; every other role gets the default.
                switch (role) {
                    case SELECTED:
                        lineKey = stringTable[4];
                        break;
                    case SELECTED_VERTEX:
                        lineKey = stringTable[23];
                        break;
                    case HOVERED:
                        lineKey = stringTable[26];
                        break;
                    default:
                        lineKey = "";
                        break;
                }
            }
            ab.setLineText(lineKey);
        }
        {
            String ptKey = findFirstKey(keys, PT);
            if (ptKey == null) {
                switch (role) {
                    case SELECTED:
                        ptKey = stringTable[23];
                        break;
                    case SELECTED_VERTEX:
                        ptKey = stringTable[53];
                        break;
                    case HOVERED:
                        ptKey = stringTable[20];
                        break;
                    default:
                        ptKey = "";
                        break;
                }
            }
            ab.setPointText(ptKey);
        }
        {
            String polyKey = findFirstKey(keys, PA);
            polyKey = polyKey != null ? polyKey : "";
            ab.setPolygonText(polyKey);
        }
        {
            String transKey = "";
            // For one particular edge value, the transparency name depends only on whether the
            // role is UNSELECTED, and the map search is skipped.
            if (stringTable[14].equals(edge)) {
                transKey = role == SelectionState.UNSELECTED ? stringTable[57] : stringTable[52];
            } else {
                transKey = findFirstKey(keys, TA);
            }

            // When the layer reports this flag as disabled and the caller does not ignore that,
            // transKey is overridden whenever the matched transparency is not exactly 1. The layer
            // state thus outranks the object's own transparency entry.
            if (layer != null && !layer.isEnabled(stringTable[58])) {
                if (!ignoreLayerVisible) {
                    TransparencyAttributes TP = (TransparencyAttributes) lookupFirst(keys, TA);
                    if (TP != null && TP.getTransparency() != 1) {
                        transKey = "";
                    }
                }
            }

            // findFirstKey may return null, which is turned into the same default used elsewhere.
            transKey = transKey != null ? transKey : "";
            ab.setTransparencyText(transKey);
        }
        {
            String matKey = findFirstKey(keys, M);
            String colorComment;
            // A named material is used for every role except SELECTED_VERTEX, which always takes
            // the color resolved by RenderStyles.
            if (matKey != null && role != SelectionState.SELECTED_VERTEX) {
                colorComment = matKey;
            } else {
                Color3f color3 = RenderStyles.resolveVertexVector(role, feature, name, color, layer);
                // Components from 0 to 1 are scaled to 0..255 and truncated, so 0.5 gives 127 and
                // 1.0 gives 255. The resulting comment replaces the color line, because toLines
                // skips that line whenever a comment is set.
                int red = (int) (255 * color3.x);
                int green = (int) (255 * color3.y);
                int blue = (int) (255 * color3.z);
                colorComment = stringTable[2] + red + "" + green + "" + blue;
            }
            ab.setComment(colorComment);
        }
        // Flags the texture group so that toLines writes a texture line.
        ab.setTextureSpec("");
        return ab.toText("\n");
    }

    public Path getBasePath() {
        return basePath;
    }

    /**
     * Prepares a textured builder for an image file: transparency value 1 when alpha is requested,
     * back-face normal flip on, no culling and filled polygons. The image path string serves as
     * both texture name and base path, and the texture path is left null. No file is read until
     * toAppearance runs.
     */
    public static AppearanceBuilder fromFile(String name, boolean alpha, String imgPath) {
        AppearanceBuilder ret = new AppearanceBuilder();

        if (alpha) {
            ret.setTransparency(1);
        }

        ret.setPolygon(true, PolygonAttributes.CULL_NONE, PolygonAttributes.POLYGON_FILL);

        ret.setName(name);

        // Paths.get throws InvalidPathException for a string the file system cannot represent, and
        // NullPointerException for null.
        Path path = Paths.get(imgPath);
        ret.setTexture(path.toString(),
                path, null
        );

        return ret;
    }
}
