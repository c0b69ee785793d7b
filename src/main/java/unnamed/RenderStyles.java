/*
 * Holds the colour palette and the Java 3D attribute presets used to render meshes, and hands out
 * Appearance objects for them. Static state holds the named colours, three string-keyed colour
 * maps, and width, scale, alpha-test and shininess settings; loadSettings overrides these from
 * workspace preferences. Each instance fills named caches of line, polygon, point, transparency
 * and material attributes in its constructor, and getCachedAppearance memoizes AppearanceBuilder
 * results by key. getAppearanceFor and getAppearanceWithAlpha clone a cached appearance before any
 * per-call change, so shared entries stay as built. The resolve methods pick a colour by fixed
 * priority: selected vertex, material diffuse, map entry, then the given colour.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point3;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.logging.log4j.Logger;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Static fields are shared by every instance. The constructor reads shininess, alphaTestFunction,
 * alphaTestValue and the axis vectors when it runs, so loadSettings only affects instances built
 * after it.
 */
public class RenderStyles {
	/**
	 * Each Color/Point3 pair comes from the same NamedColor2 constant in the static block. The
	 * Point3 form holds components scaled to 0..1.
	 */
	public static final Color whiteColor;
	public static final Point3 whiteVector;
	public static final Color redColor;
	public static final Point3 redVector;
	public static final Color greenColor;
	public static final Point3 greenVector;
	public static final Color darkGreenColor;
	public static final Point3 darkGreenVector;
	public static final Color blueColor;
	public static final Point3 blueVector;
	public static final Color yellowColor;
	public static final Point3 yellowVector;
	public static final Color lightGrayColor;
	public static final Point3 lightGrayVector;
	public static final Color darkGrayColor;
	public static final Point3 darkGrayVector;
	public static final Color blackColor;
	public static final Point3 blackVector;
	/**
	 * Built at the end of the constructor with a null layer and never placed in appearanceCache.
	 */
	public Appearance defaultAppearance;
	/**
	 * Filled in the static block with a font family from the string table, white foreground and
	 * size 15.
	 */
	public static final Hashtable<TextAttribute, Object> textAttributes;

	public static Appearance createAppearance() {
		return new Appearance();
	}

	/**
	 * Scans the palette for a vector equal to the argument and returns that constant's shared
	 * Color. Otherwise each component is scaled by 255 and truncated, e.g. (0.5, 0.25, 1.0) gives
	 * (127, 63, 255). Components must lie in 0..1, because Color's int constructor rejects values
	 * outside 0..255.
	 */
	public static Color vectorToNamedColor(Point3 vector) {
		NamedColor2[] values;
		for (int length = (values = NamedColor2.values()).length, i = 0; i < length; ++i) {
			NamedColor2 color;
			if ((color = values[i]).getVector().equals(vector)) {
				return color.getColor();
			}
		}
		return new Color((int) (vector.x * 255.0f), (int) (vector.y * 255.0f),
				(int) (vector.z * 255.0f));
	}

	/**
	 * Divides each 0..255 channel by 255, so 255 maps to 1.0 and 0 to 0.0. Alpha is dropped.
	 */
	public static Point3 colorToVector(Color color) {
		return new Point3(color.getRed() / 255.0f, color.getGreen() / 255.0f,
				color.getBlue() / 255.0f);
	}

	/**
	 * Each cache helper stores a deep clone, so the constructor can reuse one attribute object for
	 * several keys and still get an independent entry per key.
	 */
	private void cacheMaterial(Material material, String cacheName) {
		this.materialCache.put(cacheName, (Material) material.cloneNodeComponent(true));
	}

	private void cachePointAttributes(PointAttributes pointAttributes, String cacheName) {
		this.pointCache.put(cacheName,
				(PointAttributes) pointAttributes.cloneNodeComponent(true));
	}

	private void cacheLineAttributes(LineAttributes lineAttributes, String cacheName) {
		this.lineCache.put(cacheName, (LineAttributes) lineAttributes.cloneNodeComponent(true));
	}

	private void cacheTransparency(TransparencyAttributes transparencyAttributes,
			String cacheName) {
		this.transparencyCache.put(cacheName,
				(TransparencyAttributes) transparencyAttributes.cloneNodeComponent(true));
	}

	private void cachePolygonAttributes(PolygonAttributes polygonAttributes,
			String cacheName) {
		this.polygonCache.put(cacheName,
				(PolygonAttributes) polygonAttributes.cloneNodeComponent(true));
	}

	/**
	 * Updates every cached transparency entry in place. Because each key holds its own clone, each
	 * entry changes separately; null values are skipped.
	 */
	private void setTransparencyAll(float transparency) {
		for (Map.Entry<String, TransparencyAttributes> entry : this.transparencyCache.entrySet()) {
			TransparencyAttributes transparencyAttr;
			if ((transparencyAttr = entry.getValue()) != null) {
				transparencyAttr.setTransparency(transparency);
			}
		}
	}

	/**
	 * Writes to the static map, so a colour registered by any instance is seen by all of them and
	 * by resolveColor.
	 */
	private static void putSelectionColor(Point3 vector, String type) {
		RenderStyles.selectionColors.put(type, vector);
	}

	/**
	 * A later call with the same identifier replaces the earlier vector. resolveVector reads this
	 * map.
	 */
	public static void putCustomColor(Point3 vector, String identifier) {
		RenderStyles.customColors.put(identifier, vector);
	}

	/**
	 * Priority: diffuse colour of the appearance's material, then a customColors entry for param,
	 * then color converted to 0..1. A key mapped to null falls through to the last step, where
	 * color must be non-null.
	 */
	public static Point3 resolveVector(SelectionState selectionState, String param, Color color,
			Appearance appearance) {
		if (appearance != null) {
			Material material;
			if ((material = appearance.getMaterial()) != null) {
				Point3 diffuseColor;
				// getDiffuseColor copies the material colour into the fresh Point3, so the
				// returned vector is not tied to the material.
				material.getDiffuseColor(diffuseColor = new Point3());
				return diffuseColor;
			}
		}
		Point3 vector = null;
		if (RenderStyles.customColors.containsKey(param)) {
			vector = RenderStyles.customColors.get(param);
		}
		if (vector != null) {
			return vector;
		}
		return new Point3(color.getRed() / 255.0f, color.getGreen() / 255.0f,
				color.getBlue() / 255.0f);
	}

	/**
	 * Same order as resolveVector, with two differences: a selected vertex wins before everything
	 * else, and the map consulted is selectionColors.
	 */
	public static Point3 resolveSelectionVector(SelectionState selectionState,
			String param, Color color, Appearance appearance) {
		if (selectionState == SelectionState.SELECTED_VERTEX) {
			return RenderStyles.selectedVertexVector;
		}
		if (appearance != null) {
			Material material;
			if ((material = appearance.getMaterial()) != null) {
				Point3 diffuseColor;
				material.getDiffuseColor(diffuseColor = new Point3());
				return diffuseColor;
			}
		}
		Point3 vector = null;
		if (RenderStyles.selectionColors.containsKey(param)) {
			vector = RenderStyles.selectionColors.get(param);
		}
		if (vector != null) {
			return vector;
		}
		return new Point3(color.getRed() / 255.0f, color.getGreen() / 255.0f,
				color.getBlue() / 255.0f);
	}

	/**
	 * Color counterpart of resolveSelectionVector. Material and map vectors go through
	 * vectorToNamedColor, so palette colours return the shared constants. When nothing matches,
	 * color is returned as given, even if null.
	 */
	public static Color resolveColor(SelectionState selectionState, String param,
			Color color, Appearance appearance) {
		if (selectionState == SelectionState.SELECTED_VERTEX) {
			return RenderStyles.selectedVertexColor;
		}
		if (appearance != null) {
			Material material;
			if ((material = appearance.getMaterial()) != null) {
				Point3 diffuseColor;
				material.getDiffuseColor(diffuseColor = new Point3());
				return vectorToNamedColor(diffuseColor);
			}
		}

		Point3 vector = null;
		// -- check for a selection color registered for this key
		if (RenderStyles.selectionColors.containsKey(param)) {
			vector = RenderStyles.selectionColors.get(param);
		}
		// -- if one was found, return it as a color
		if (vector != null) {
			return vectorToNamedColor(vector);
		}

		return color;
	}

	/**
	 * The parameter named color is the map key; vector is the value stored for it.
	 */
	private static void putHoverColor(Point3 vector, String color) {
		RenderStyles.hoverColors.put(color, vector);
	}

	/**
	 * Same scaling as vectorToNamedColor without the palette lookup, e.g. (1.0, 0.0, 0.2) gives
	 * (255, 0, 51).
	 */
	public static Color toAwtColor(Point3 point3) {
		return new Color((int) (point3.x * 255.0f), (int) (point3.y * 255.0f),
				(int) (point3.z * 255.0f));
	}

	public static Point3 toVector(Color color) {
		return new Point3(color.getRed() / 255.0f, color.getGreen() / 255.0f,
				color.getBlue() / 255.0f);
	}

	/**
	 * A null workspace gives an empty PropertyMap, so every containsKey test fails and only the
	 * axis defaults below take effect. Settings whose key is absent keep their previous static
	 * values. Each present value must be a Double, or the Integer for the alpha-test function; any
	 * other type throws ClassCastException.
	 */
	public static void loadSettings(Workspace workspace) {
		PropertyMap properties;
		if ((properties = ((workspace == null) ? new PropertyMap() : workspace.getPreferences()))
				.containsKey(stringTable[31])) {
			RenderStyles.shininess = (float) ((Double) properties.get(stringTable[0])).doubleValue();
		}
		if (properties.containsKey(stringTable[39])) {
			RenderStyles.selectedVertexVector = (Point3) properties.get(stringTable[28]);
			RenderStyles.selectedVertexColor = vectorToNamedColor(
					RenderStyles.selectedVertexVector);
		}
		// Later blocks override earlier ones. The first sets base width, line width and point size
		// together; the next sets line width and point size; the third sets line width alone.
		if (properties.containsKey(stringTable[60])) {
			RenderStyles.baseWidth = (float) ((Double) properties.get(stringTable[23])).doubleValue();
			RenderStyles.lineWidth = (RenderStyles.pointSize = RenderStyles.baseWidth);
		}
		if (properties.containsKey(stringTable[40])) {
			RenderStyles.lineWidth = (RenderStyles.pointSize = (float) ((Double) properties
					.get(stringTable[96])).doubleValue());
		}
		if (properties.containsKey(stringTable[6])) {
			RenderStyles.lineWidth = (float) ((Double) properties.get(stringTable[35])).doubleValue();
		}
		// Runs unconditionally, so any point size set above is replaced. Example: only the first
		// width key present with 1.5 gives lineWidth 1.5 and pointSize 3.0.
		RenderStyles.pointSize = 2.0f * RenderStyles.lineWidth;
		// Same cascade for scales: the first key sets all four, the next sets Y, Z and W, and the
		// last two set Z and W individually.
		if (properties.containsKey(stringTable[53])) {
			RenderStyles.scaleX = (float) ((Double) properties.get(stringTable[94])).doubleValue();
			RenderStyles.scaleY = (RenderStyles.scaleZ = (RenderStyles.scaleW = RenderStyles.scaleX));
		}
		if (properties.containsKey(stringTable[97])) {
			RenderStyles.scaleY = (RenderStyles.scaleZ = (RenderStyles.scaleW = (float) ((Double) properties
					.get(stringTable[90])).doubleValue()));
		}
		if (properties.containsKey(stringTable[51])) {
			RenderStyles.scaleZ = (float) ((Double) properties.get(stringTable[10])).doubleValue();
		}
		if (properties.containsKey(stringTable[47])) {
			RenderStyles.scaleW = (float) ((Double) properties.get(stringTable[26])).doubleValue();
		}
		if (properties.containsKey(stringTable[45])) {
			RenderStyles.alphaTestFunction = (Integer) properties.get(stringTable[29]);
		}
		if (properties.containsKey(stringTable[30])) {
			RenderStyles.alphaTestValue = (float) ((Double) properties.get(stringTable[50])).doubleValue();
		}
		// Read without containsKey, so a missing key yields null and is replaced by the pure red,
		// green and blue defaults below.
		RenderStyles.axisXVector = (Point3) properties.get(stringTable[67]);
		RenderStyles.axisYVector = (Point3) properties.get(stringTable[32]);
		RenderStyles.axisZVector = (Point3) properties.get(stringTable[82]);
		if (RenderStyles.axisXVector == null) {
			RenderStyles.axisXVector = new Point3(Color.red);
		}
		if (RenderStyles.axisYVector == null) {
			RenderStyles.axisYVector = new Point3(Color.green);
		}
		if (RenderStyles.axisZVector == null) {
			RenderStyles.axisZVector = new Point3(Color.blue);
		}
	}

	/**
	 * Priority: selected vertex; then the background colour when the layer is null or hidden,
	 * Settings.flipY is on and the state is SELECTED; then a hover colour keyed by the flipY
	 * string; then backgroundColor; then fallbackVector.
	 */
	public static Point3 resolveVertexVector(final SelectionState selectionState,
			final boolean state, final String flipY, final Color backgroundColor,
			final Layer layer) {
		if (selectionState == SelectionState.SELECTED_VERTEX) {
			return RenderStyles.selectedVertexVector;
		}
		// length is a 0/1 flag. It becomes 1 only if both conditions hold, checked in two steps.
		int length = (layer == null || layer.isHidden()) ? 1 : 0;
		if (length != 0) {
			length = ((Settings.flipY
					&& selectionState == SelectionState.SELECTED) ? 1 : 0);
		}
		if (length != 0) {
			// Uses the global Settings.backgroundColor, not the backgroundColor parameter.
			return colorToVector(Settings.backgroundColor);
		}
		Point3 vector = null;
		if (RenderStyles.hoverColors.containsKey(flipY)) {
			vector = RenderStyles.hoverColors.get(flipY);
		}
		if (vector != null) {
			return vector;
		}
		return (backgroundColor != null) ? colorToVector(backgroundColor)
				: RenderStyles.fallbackVector;
	}

	/**
	 * Delegates to AppearanceBuilder.specFor with all five caches. The returned string is both the
	 * appearanceCache key and the only input buildAppearance needs from this call.
	 */
	private String buildAppearanceKey(SelectionState visible, String outlined, String outlineAlpha,
			boolean lighted, String outlineColorVec, Color layer, Layer polygonAttrs, boolean mode2) {
		return AppearanceBuilder.specFor(visible, outlined, outlineAlpha, lighted,
				outlineColorVec, layer, polygonAttrs, mode2, transparencyCache, polygonCache,
				lineCache, pointCache, materialCache);
	}

	/**
	 * Combines the key with this instance's caches and shared line/rendering attributes, plus the
	 * current static widths and shininess.
	 */
	private Appearance buildAppearance(String key) {
		return AppearanceBuilder.buildAppearance(key, transparencyCache, polygonCache, lineCache, pointCache,
				materialCache, lineAttributes, renderingAttributes, baseWidth, lineWidth, pointSize,
				shininess);
	}

	/**
	 * Scales 0..255 channels to 0..1, e.g. (255, 0, 51) gives (1.0, 0.0, 0.2).
	 */
	public static Material createMaterial(int r, int g, int b, float shininess) {
		return createMaterialFromVector(
				new Point3(r / 255.0f, g / 255.0f, b / 255.0f), shininess);
	}

	/**
	 * Uses the static shininess, which is 64 unless loadSettings changed it.
	 */
	public static Material createMaterialRgb(int r, int g, int b) {
		return createMaterialFromVector(
				new Point3(r / 255.0f, g / 255.0f, b / 255.0f), shininess);
	}

	public static Material createMaterialFromVector(@NonNull final Point3 vector,
			float shininess) {
		final Material material;
		(material = new Material()).setCapability(0);
		material.setCapability(1);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		applyMaterialColors(material, vector);
		return material;
	}

	public static Material createDefaultMaterial(@NonNull final Point3 vector) {
		return createMaterialFromVector(vector, shininess);
	}

	/**
	 * Black ambient and mid-grey specular mean the visible hue comes only from the diffuse colour,
	 * and highlights stay neutral.
	 */
	public static void applyMaterialColors(@NonNull final Material material,
			final Point3 diffuse) {
		material.setDiffuseColor(diffuse);
		material.setAmbientColor(0.0f, 0.0f, 0.0f);
		material.setSpecularColor(0.5f, 0.5f, 0.5f);
	}

	/**
	 * A null layer logs and returns a new empty appearance that is not cached. Otherwise the key
	 * is computed, looked up and built on a miss. The cache never evicts, and a debug line logs
	 * each time its size reaches a multiple of 10, e.g. at 10, 20 or 30 entries. Callers share the
	 * returned instance, so changing it changes the cached entry.
	 */
	public Appearance getCachedAppearance(SelectionState capabilityIndex, String name, String group,
			boolean visible, String variant, Color color, Layer layer, boolean outlined) {
		if (layer == null) {
			Log.labelText.debug(stringTable[103]);
			return createDefaultAppearance();
		}
		final String buildAppearanceKey;
		Appearance build = this.appearanceCache
				.get(buildAppearanceKey = this.buildAppearanceKey(capabilityIndex, name, group,
						visible, variant, color, layer, outlined));
		if (build == null) {
			build = this.buildAppearance(buildAppearanceKey);
			this.appearanceCache.put(buildAppearanceKey, build);
			if (this.appearanceCache.size() % 10 == 0) {
				final Logger labelText = Log.labelText;
				final int size = this.appearanceCache.size();
				labelText.debug(String.valueOf(stringTable[69]) + size);
			}
		}
		return build;
	}

	/**
	 * Returns an Appearance with no attributes set.
	 */
	public static Appearance createDefaultAppearance() {
		return createAppearance();
	}

	/**
	 * Selected takes precedence over hovered; with neither, the state is UNSELECTED. The variant
	 * is passed as null.
	 */
	public Appearance getAppearanceFor(@NonNull final MeshStyle gm) {
		SelectionState visible = SelectionState.UNSELECTED;
		if (gm.selected) {
			visible = SelectionState.SELECTED;
		} else if (gm.hovered) {
			visible = SelectionState.HOVERED;
		}
		Appearance appearance = this.getCachedAppearance(visible, gm.name, gm.group, gm.visible,
				null, gm.color, gm.layer, gm.outlined);
		// Per-mesh alpha applies only outside the group keyed by stringTable[63] and only to
		// unselected, unhovered meshes. An alpha of -1 means the cached transparency is kept.
		if (!stringTable[63].equals(gm.group) && !gm.selected && !gm.hovered) {
			if (gm.alpha != -1.0f) {
				// Cloned so the cached appearance shared with other meshes keeps its own
				// transparency.
				final Appearance appearance2 = (Appearance) appearance.cloneNodeComponent(true);
				final TransparencyAttributes transparencyAttrs = new TransparencyAttributes();
				// Mode 0 is Java 3D's FASTEST transparency mode, matching the presets built in the
				// constructor.
				transparencyAttrs.setTransparencyMode(0);
				transparencyAttrs.setTransparency(gm.alpha);
				appearance2.setTransparencyAttributes(transparencyAttrs);
				appearance = appearance2;
			}
		}
		// While a workspace selection is active, every mesh gets a copy drawn with polygon mode 1,
		// which is lines (wireframe).
		if (Workspace.getActiveSelection() != null
				&& Workspace.getActiveSelection().isSelected()) {
			appearance = (Appearance) appearance.cloneNodeComponent(true);
			final PolygonAttributes polygonAttrs = new PolygonAttributes();
			polygonAttrs.setPolygonMode(1);
			appearance.setPolygonAttributes(polygonAttrs);
		}
		return appearance;
	}

	/**
	 * Same flow as getAppearanceFor with explicit arguments. The group exemption here checks
	 * stringTable[17], and selection state comes from the caller.
	 */
	public Appearance getAppearanceWithAlpha(final String name, final SelectionState selectionState,
			final boolean visible, final float alpha, final String group, final String variant,
			final Color color, final Layer layer, final boolean outlined) {
		Appearance appearance = this.getCachedAppearance(selectionState, name, group, visible, null,
				color, layer, outlined);
		if (!stringTable[17].equals(group) && selectionState != SelectionState.SELECTED
				&& selectionState != SelectionState.HOVERED) {
			if (alpha != -1.0f) {
				final Appearance appearance2 = (Appearance) appearance.cloneNodeComponent(true);
				final TransparencyAttributes transparencyAttrs = new TransparencyAttributes();
				transparencyAttrs.setTransparencyMode(0);
				transparencyAttrs.setTransparency(alpha);
				appearance2.setTransparencyAttributes(transparencyAttrs);
				appearance = appearance2;
			}
		}
		if (Workspace.getActiveSelection() != null
				&& Workspace.getActiveSelection().isSelected()) {
			appearance = (Appearance) appearance.cloneNodeComponent(true);
			final PolygonAttributes polygonAttrs = new PolygonAttributes();
			polygonAttrs.setPolygonMode(1);
			appearance.setPolygonAttributes(polygonAttrs);
		}
		return appearance;
	}

	/**
	 * TEXTURE_MODE holds the same value the constructor passes to setTextureMode.
	 */
	public static final int TEXTURE_MODE = 5;
	public static final int DEFAULT_MODE = 0;
	/**
	 * Built with AlphaComposite rule 3 (SRC_OVER) at alpha 0.5, 0.2 and 0.1 respectively.
	 */
	public static final Composite midAlphaComposite;
	public static final Composite lowAlphaComposite;
	public static final Composite faintAlphaComposite;
	public static final int LINE_MODE = 12;
	public static final int POLYGON_MODE = 6;
	public static final int CULL_MODE = 4;
	public static final int CAPABILITY_MASK = 12;
	private static final boolean ENABLE_DEBUG = false;
	/**
	 * Default white; loadSettings keeps the Color and vector forms in step.
	 */
	public static Color selectedVertexColor;
	public static Point3 selectedVertexVector;
	/**
	 * Last resort of resolveVertexVector, blue by default.
	 */
	public static Point3 fallbackVector;
	/**
	 * All four scales default to 1 and are only changed by loadSettings.
	 */
	private static float scaleX;
	private static float scaleY;
	private static float scaleZ;
	private static float scaleW;
	private static float baseWidth;
	private static float lineWidth;
	private static float pointSize;
	/**
	 * Defaults are function 2 and value 1.0; the constructor copies them into renderingAttributes.
	 */
	private static int alphaTestFunction;
	private static float alphaTestValue;
	private static float shininess;
	public static float baseScale;
	public static float outlineScale;
	public static float highlightScale;
	/**
	 * Created once in the static block. Entries added by any constructor remain for the life of
	 * the class.
	 */
	public static Map<String, Point3> selectionColors;
	public static Map<String, Point3> customColors;
	public static Map<String, Point3> hoverColors;
	private LineAttributes lineAttributes;
	private Material material;
	private ColoringAttributes coloringAttributes;
	private RenderingAttributes renderingAttributes;
	private TextureAttributes textureAttributes;
	private static Point3 axisXVector;
	private static Point3 axisYVector;
	private static Point3 axisZVector;
	private PropertyMap pendingProperties;
	/**
	 * Keys are string-table entries, and the same key can appear in several caches; entry 83 is in
	 * the polygon, transparency and hover maps.
	 */
	private Map<String, TransparencyAttributes> transparencyCache;
	private Map<String, PolygonAttributes> polygonCache;
	private Map<String, LineAttributes> lineCache;
	private Map<String, PointAttributes> pointCache;
	private Map<String, Material> materialCache;
	private Map<String, Appearance> appearanceCache;
	/**
	 * The 106 strings built by the static block. Every map key, preference key and log text in
	 * this class is an index into it.
	 */
	private static final String[] stringTable;

	static {
		// decodes the string table from two encoded blocks, the first with key 13, the second with key 28
		String[] strings = new String[106];
		// Pieces are length-prefixed. pieceLength holds the first piece's length, and after each
		// piece the next char of data gives the following length.
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char pieceLength = '\u001f';
		int position = -1;
		int key = 13;
		while (true) {
			position++;
			// position starts at -1, so the first piece starts at 0. After a piece, position lands
			// on the next length char, and the pre-increment steps past it.
			String piece = data.substring(position, position + pieceLength);
			char[] chars = piece.toCharArray();
			int index = 0;
			// a piece of at most one char is decoded before its length is checked
			boolean checkLength = chars.length > 1;
			while (!checkLength || index < chars.length) {
				checkLength = true;
				int mask;
				// The mask cycles through seven values by the char's index within its piece, and
				// is combined with the block key.
				switch (index % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 77;
						break;
					case 2:
						mask = 2;
						break;
					case 3:
						mask = 18;
						break;
					case 4:
						mask = 1;
						break;
					case 5:
						mask = 8;
						break;
					default:
						mask = 36;
						break;
				}
				// XOR with the same key and mask reverses itself, so this one step serves as the
				// inverse transform.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			// Interned so equal strings share one instance.
			strings[count++] = new String(chars).intern();
			if ((position += pieceLength) < dataLength) {
				pieceLength = data.charAt(position);
				continue;
			}
			// Key 28 identifies the second block, so the loop ends after both blocks are consumed.
			// The first block's end switches to the second block's data, initial length and key.
			if (key == 28) {
				break;
			}
			data = "";
			dataLength = data.length();
			pieceLength = '\u0010';
			position = -1;
			key = 28;
		}

		// Assigned before the rest of the block because textAttributes reads stringTable[54]
		// below.
		stringTable = strings;
		whiteColor = NamedColor2.COLOR_WHITE.getColor();
		whiteVector = NamedColor2.COLOR_WHITE.getVector();
		redColor = NamedColor2.COLOR_RED.getColor();
		redVector = NamedColor2.COLOR_RED.getVector();
		greenColor = NamedColor2.COLOR_GREEN.getColor();
		greenVector = NamedColor2.COLOR_GREEN.getVector();
		darkGreenColor = NamedColor2.COLOR_DARK_GREEN.getColor();
		darkGreenVector = NamedColor2.COLOR_DARK_GREEN.getVector();
		blueColor = NamedColor2.COLOR_BLUE.getColor();
		blueVector = NamedColor2.COLOR_BLUE.getVector();
		yellowColor = NamedColor2.COLOR_YELLOW.getColor();
		yellowVector = NamedColor2.COLOR_YELLOW.getVector();
		lightGrayColor = NamedColor2.COLOR_LIGHT_GRAY.getColor();
		lightGrayVector = NamedColor2.COLOR_LIGHT_GRAY.getVector();
		darkGrayColor = NamedColor2.COLOR_DARK_GRAY.getColor();
		darkGrayVector = NamedColor2.COLOR_DARK_GRAY.getVector();
		blackColor = NamedColor2.COLOR_BLACK.getColor();
		blackVector = NamedColor2.COLOR_BLACK.getVector();
		textAttributes = new Hashtable<TextAttribute, Object>();
		RenderStyles.textAttributes.put(TextAttribute.FAMILY, RenderStyles.stringTable[54]);
		RenderStyles.textAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
		RenderStyles.textAttributes.put(TextAttribute.SIZE, new Float(15.0f));
		midAlphaComposite = AlphaComposite.getInstance(3, 0.5f);
		lowAlphaComposite = AlphaComposite.getInstance(3, 0.2f);
		faintAlphaComposite = AlphaComposite.getInstance(3, 0.1f);
		// Defaults that stay in force until loadSettings finds the matching preference keys.
		RenderStyles.selectedVertexColor = RenderStyles.whiteColor;
		RenderStyles.selectedVertexVector = RenderStyles.whiteVector;
		RenderStyles.fallbackVector = RenderStyles.blueVector;
		RenderStyles.scaleX = 1.0f;
		RenderStyles.scaleY = 1.0f;
		RenderStyles.scaleZ = 1.0f;
		RenderStyles.scaleW = 1.0f;
		RenderStyles.baseWidth = 1.0f;
		RenderStyles.lineWidth = 1.0f;
		RenderStyles.pointSize = 1.0f;
		RenderStyles.alphaTestFunction = 2;
		RenderStyles.alphaTestValue = 1.0f;
		RenderStyles.shininess = 64.0f;
		RenderStyles.baseScale = 1.0f;
		RenderStyles.outlineScale = 2.0f;
		RenderStyles.highlightScale = 5.0f;
		// The maps exist before any constructor calls putSelectionColor or putHoverColor.
		RenderStyles.selectionColors = new HashMap<String, Point3>();
		RenderStyles.customColors = new HashMap<String, Point3>();
		RenderStyles.hoverColors = new HashMap<String, Point3>();
	}

	/**
	 * The caches must exist before the cache helpers run below, or the put calls would fail.
	 */
	public RenderStyles() {
		this.lineAttributes = null;
		this.material = null;
		this.coloringAttributes = null;
		this.renderingAttributes = null;
		this.textureAttributes = null;
		this.pendingProperties = new PropertyMap();
		this.transparencyCache = new HashMap<String, TransparencyAttributes>();
		this.polygonCache = new HashMap<String, PolygonAttributes>();
		this.lineCache = new HashMap<String, LineAttributes>();
		this.pointCache = new HashMap<String, PointAttributes>();
		this.materialCache = new HashMap<String, Material>();
		this.appearanceCache = new HashMap<String, Appearance>();
		// Width 1, solid pattern 0, antialiasing on; this shared object is passed to
		// buildAppearance.
		this.lineAttributes = new LineAttributes(1.0f, 0, true);
		this.lineAttributes.setLineAntialiasingEnable(true);
		this.lineAttributes.setCapability(1);
		(this.material = new Material()).setCapability(0);
		this.material.setCapability(1);
		this.material.setLightingEnable(true);
		// Captures the static shininess now, so a later loadSettings does not change this
		// material.
		this.material.setShininess(RenderStyles.shininess);
		this.coloringAttributes = new ColoringAttributes();
		this.coloringAttributes.setShadeModel(1);
		(this.renderingAttributes = new RenderingAttributes()).setCapability(3);
		this.renderingAttributes.setCapability(11);
		this.renderingAttributes.setCapability(1);
		this.renderingAttributes.setCapability(13);
		this.renderingAttributes.setCapability(10);
		this.renderingAttributes.setAlphaTestFunction(RenderStyles.alphaTestFunction);
		this.renderingAttributes.setAlphaTestValue(RenderStyles.alphaTestValue);
		(this.textureAttributes = new TextureAttributes()).setTextureMode(5);
		final PointAttributes pointAttributes;
		(pointAttributes = new PointAttributes()).setPointSize(20.0f);
		pointAttributes.setPointAntialiasingEnable(false);
		this.cachePointAttributes(pointAttributes, RenderStyles.stringTable[102]);
		// Registers red as the selection colour for one key in the static map shared by all
		// instances.
		putSelectionColor(redVector, RenderStyles.stringTable[93]);
		final LineAttributes lineAttributes;
		(lineAttributes = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes.setLineWidth(2.0f);
		// Pattern 2 instead of the solid pattern 0, at width 2.
		lineAttributes.setLinePattern(2);
		this.cacheLineAttributes(lineAttributes, RenderStyles.stringTable[46]);
		final LineAttributes lineAttributes2;
		(lineAttributes2 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes2.setLineWidth(1.5f);
		// One object serves several keys, and each helper call stores its own clone.
		this.cacheLineAttributes(lineAttributes2, RenderStyles.stringTable[99]);
		this.cacheLineAttributes(lineAttributes2, RenderStyles.stringTable[27]);
		this.cacheLineAttributes(lineAttributes2, RenderStyles.stringTable[98]);
		final LineAttributes lineAttributes3;
		(lineAttributes3 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes3.setLineWidth(1.0f);
		lineAttributes3.setLinePattern(0);
		this.cacheLineAttributes(lineAttributes3, RenderStyles.stringTable[62]);
		this.cacheLineAttributes(lineAttributes3, RenderStyles.stringTable[25]);
		this.cacheLineAttributes(lineAttributes3, RenderStyles.stringTable[74]);
		this.cacheLineAttributes(lineAttributes3, RenderStyles.stringTable[80]);
		final LineAttributes lineAttributes4;
		(lineAttributes4 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes4.setLineWidth(2.0f);
		lineAttributes4.setLinePattern(0);
		this.cacheLineAttributes(lineAttributes4, RenderStyles.stringTable[11]);
		final LineAttributes lineAttributes5;
		(lineAttributes5 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes5.setLineWidth(2.0f);
		lineAttributes5.setLinePattern(2);
		this.cacheLineAttributes(lineAttributes5, RenderStyles.stringTable[24]);
		this.cacheLineAttributes(lineAttributes5, RenderStyles.stringTable[84]);
		final LineAttributes lineAttributes6;
		(lineAttributes6 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes6.setLineWidth(1.0f);
		lineAttributes6.setLinePattern(2);
		this.cacheLineAttributes(lineAttributes6, RenderStyles.stringTable[7]);
		this.cacheLineAttributes(lineAttributes6, RenderStyles.stringTable[19]);
		final LineAttributes lineAttributes7;
		(lineAttributes7 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes7.setLineWidth(3.0f);
		this.cacheLineAttributes(lineAttributes7, RenderStyles.stringTable[68]);
		this.cacheLineAttributes(lineAttributes7, RenderStyles.stringTable[20]);
		this.cacheLineAttributes(lineAttributes7, RenderStyles.stringTable[12]);
		this.cacheLineAttributes(lineAttributes7, RenderStyles.stringTable[52]);
		final LineAttributes lineAttributes8;
		(lineAttributes8 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes8.setLineWidth(3.0f);
		this.cacheLineAttributes(lineAttributes8, RenderStyles.stringTable[56]);
		this.cacheLineAttributes(lineAttributes8, RenderStyles.stringTable[73]);
		this.cacheLineAttributes(lineAttributes8, RenderStyles.stringTable[5]);
		this.cacheLineAttributes(lineAttributes8, RenderStyles.stringTable[92]);
		final LineAttributes lineAttributes9;
		(lineAttributes9 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes9.setLineWidth(2.0f);
		this.cacheLineAttributes(lineAttributes9, RenderStyles.stringTable[66]);
		final LineAttributes lineAttributes10;
		(lineAttributes10 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes10.setLineWidth(6.0f);
		this.cacheLineAttributes(lineAttributes10, RenderStyles.stringTable[88]);
		final LineAttributes lineAttributes11;
		(lineAttributes11 = new LineAttributes()).setLineAntialiasingEnable(true);
		lineAttributes11.setLineWidth(2.0f);
		this.cacheLineAttributes(lineAttributes11, RenderStyles.stringTable[43]);
		this.cacheLineAttributes(lineAttributes11, RenderStyles.stringTable[91]);
		final PolygonAttributes polygonAttributes;
		(polygonAttributes = new PolygonAttributes()).setPolygonMode(2);
		polygonAttributes.setCullFace(0);
		polygonAttributes.setBackFaceNormalFlip(true);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[77]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[89]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[101]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[83]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[49]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[64]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[15]);
		this.cachePolygonAttributes(polygonAttributes, RenderStyles.stringTable[34]);
		final PolygonAttributes polygonAttributes2;
		(polygonAttributes2 = new PolygonAttributes()).setPolygonMode(2);
		// Filled polygons with cull face 1, which removes back faces.
		polygonAttributes2.setCullFace(1);
		this.cachePolygonAttributes(polygonAttributes2, RenderStyles.stringTable[16]);
		this.cachePolygonAttributes(polygonAttributes2, RenderStyles.stringTable[4]);
		this.cachePolygonAttributes(polygonAttributes2, RenderStyles.stringTable[38]);
		final PolygonAttributes polygonAttributes3;
		(polygonAttributes3 = new PolygonAttributes()).setPolygonMode(1);
		polygonAttributes3.setCullFace(0);
		this.cachePolygonAttributes(polygonAttributes3, RenderStyles.stringTable[37]);
		final TransparencyAttributes transparencyAttributes;
		(transparencyAttributes = new TransparencyAttributes()).setTransparencyMode(0);
		transparencyAttributes.setTransparency(0.1f);
		this.cacheTransparency(transparencyAttributes, RenderStyles.stringTable[59]);
		final TransparencyAttributes transparencyAttributes2;
		(transparencyAttributes2 = new TransparencyAttributes()).setTransparencyMode(0);
		transparencyAttributes2.setTransparency(0.3f);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[44]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[104]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[76]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[75]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[105]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[71]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[95]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[8]);
		// Entries 83, 49 and 64 also have polygon presets, so a key can pick up several attribute
		// kinds.
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[83]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[49]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[64]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[22]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[85]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[48]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[100]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[63]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[2]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[72]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[21]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[55]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[86]);
		this.cacheTransparency(transparencyAttributes2, RenderStyles.stringTable[36]);
		final TransparencyAttributes transparencyAttributes3;
		(transparencyAttributes3 = new TransparencyAttributes()).setTransparencyMode(0);
		transparencyAttributes3.setTransparency(0.7f);
		this.cacheTransparency(transparencyAttributes3, RenderStyles.stringTable[79]);
		final TransparencyAttributes transparencyAttributes4;
		(transparencyAttributes4 = new TransparencyAttributes()).setTransparencyMode(0);
		transparencyAttributes4.setTransparency(1.0f);
		this.cacheTransparency(transparencyAttributes4, RenderStyles.stringTable[78]);
		this.cacheTransparency(transparencyAttributes4, RenderStyles.stringTable[89]);
		this.cacheTransparency(transparencyAttributes4, RenderStyles.stringTable[81]);
		this.cacheTransparency(transparencyAttributes4, RenderStyles.stringTable[61]);
		// Hover colours read by resolveVertexVector; the key is the string passed as its flipY
		// argument.
		putHoverColor(whiteVector, RenderStyles.stringTable[59]);
		putHoverColor(whiteVector, RenderStyles.stringTable[41]);
		putHoverColor(whiteVector, RenderStyles.stringTable[57]);
		// Stores the axis vectors as they are now; before the first loadSettings call they are
		// null, and resolveVertexVector then falls through for these keys.
		putHoverColor(RenderStyles.axisXVector, RenderStyles.stringTable[3]);
		putHoverColor(RenderStyles.axisYVector, RenderStyles.stringTable[65]);
		putHoverColor(RenderStyles.axisZVector, RenderStyles.stringTable[14]);
		putHoverColor(redVector, RenderStyles.stringTable[42]);
		putHoverColor(blueVector, RenderStyles.stringTable[58]);
		putHoverColor(greenVector, RenderStyles.stringTable[70]);
		putHoverColor(redVector, RenderStyles.stringTable[87]);
		putHoverColor(yellowVector, RenderStyles.stringTable[9]);
		putHoverColor(yellowVector, RenderStyles.stringTable[33]);
		putHoverColor(yellowVector, RenderStyles.stringTable[89]);
		putHoverColor(darkGreenVector, RenderStyles.stringTable[83]);
		putHoverColor(greenVector, RenderStyles.stringTable[49]);
		putHoverColor(redVector, RenderStyles.stringTable[64]);
		putHoverColor(whiteVector, RenderStyles.stringTable[1]);
		putHoverColor(redVector, RenderStyles.stringTable[13]);
		final String buildAppearanceKey;
		// Uses a null layer and empty strings, and bypasses getCachedAppearance, so the result is
		// kept only in defaultAppearance.
		this.defaultAppearance = this
				.buildAppearance(buildAppearanceKey = this.buildAppearanceKey(
						SelectionState.UNSELECTED, RenderStyles.stringTable[18],
						"", false, "", yellowColor, null,
						false));
	}

}
