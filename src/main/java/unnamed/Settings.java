/*
 * Keeps the program's options as static fields, with defaults set in the static initializer, and
 * mirrors them in an instance key/value store whose keys come from a decoded string table. The
 * constructor calls populateSettings to copy the current static values into the store.
 * loadSettings then reads option files or a stream into that store and parses the entries back
 * into these fields and into fields of other classes, snapshotting the sensitivity values for
 * restoreSensitivity. Sensitivities and zoom are floats in memory but integer ticks or sliders in
 * the store, and the conversion pairs translate between the two for loading, storing,
 * adjustSensitivity and adjustZoom. writeSettings and saveSettingsToFile emit only a few tuning
 * lines taken from Workspace preferences.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.Logger;

public class Settings {
	/**
	 * Selects between normalLimit/normalRate and altLimit/altRate in the two getActive methods;
	 * starts false.
	 */
	public static boolean altScaleMode;
	public static boolean verboseLogging;
	public static boolean invertCamera;
	public static boolean showDebugHud;
	public static boolean antialiasing;

	/**
	 * Each of these effect flags is seeded from the matching Workspace field in the static block,
	 * and loadSettings writes a parsed value to both this field and the Workspace field in one
	 * assignment chain.
	 */
	public static boolean bloomEnabled;
	public static boolean shadowsEnabled;
	public static boolean reflectionsEnabled;
	public static boolean particlesEnabled;
	public static boolean ambientOcclusion;
	public static boolean motionBlur;
	public static boolean depthOfField;
	public static boolean filmGrain;
	public static boolean vignette;
	public static boolean chromaticAberration;
	public static boolean lensFlare;
	public static boolean godRays;
	public static boolean waterDetail;
	public static boolean cloudsEnabled;
	public static boolean volumetricFog;
	public static boolean textureFiltering;
	public static boolean anisotropicFiltering;
	public static boolean hdrEnabled;
	public static boolean tonemapping;
	public static boolean sunShafts;
	public static boolean colorGrading;

	public static boolean autoSave;
	public static boolean pauseOnFocusLoss;
	public static boolean fullscreenMode;
	/**
	 * Starts as HIGH, and only setGraphicsMode writes it, which rejects null, so getGraphicsMode
	 * never returns null.
	 */
	@NonNull
	private static GraphicsMode graphicsMode;

	public static boolean showTooltips;
	public static boolean centerWindow;
	public static boolean nightMode;
	public static boolean hideCursor;
	public static boolean captureScreenshots;

	public static boolean showFps;
	public static boolean showCoords;
	public static boolean showMinimap;
	public static boolean showChat;

	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean subtitles;

	/**
	 * Two limit/rate pairs of which altScaleMode picks one. loadSettings parses them with their
	 * current value as the fallback, so a missing key keeps the static-block defaults 50, 12, 100
	 * and 20.
	 */
	public static int normalLimit;
	public static int normalRate;
	public static int altLimit;
	public static int altRate;

	public static boolean autoConnect;
	public static boolean hideHud;
	public static boolean smoothCamera;
	public static boolean vanillaMode;
	public static boolean lowMemory;

	public static float gamma;
	/**
	 * Kept in the store as decimal red, green and blue separated by single spaces; the default
	 * Color.GREEN is stored as "0 255 0".
	 */
	public static Color backgroundColor;
	public static boolean flipY;
	/**
	 * Four integer bounds, defaulting to 0 and 255, that loadSettings copies into colorRanges so
	 * restoreSensitivity can put back the loaded values.
	 */
	public static int lowBound;
	public static int highBound;
	public static int lowLevel;
	public static int highLevel;
	/**
	 * X sensitivities are scales derived from ticks (100 ticks = 1.0), Y sensitivities are
	 * multipliers derived from sliders (slider 0 = 1.0), and sensitivityZ is a zoom from
	 * sliderToZoom; the store holds the integer forms.
	 */
	public static float sensitivityAltX;
	public static float sensitivityX;
	public static float sensitivityAltY;
	public static float sensitivityY;
	/**
	 * Scale reached at 200 ticks in ticksToScale and scaleToTicks; adjustSensitivity clamps ticks
	 * to ±100, so the X scales it produces stay within -1.0 to 1.0.
	 */
	public static final float zoomScaleMax = 2.0F;
	public static float sensitivityZ;
	/**
	 * Zoom returned by sliderToZoom for sliders at or above 100, and the zoom at or above which
	 * zoomToSlider returns 100.
	 */
	public static final float zoomScaleLimit = 5.0F;
	public static CameraMode cameraMode;
	/**
	 * Snapshots of the values loadSettings last parsed, holding the static-block defaults until
	 * then. The arrays are final but their elements are rewritten by each load that gets past the
	 * sensitivity parsing, in the orders lowBound, highBound, lowLevel, highLevel; altX, altY, Z;
	 * and X, Y.
	 */
	private static final int[] colorRanges;
	private static final float[] sensitivityTriple;
	private static final float[] sensitivityPair;
	private static final int PRIMARY_LEVEL = 1;
	private static final int SECONDARY_LEVEL = 3;
	public static final boolean DEBUG_ENABLED = false;

	/**
	 * With the defaults this gives 50 in normal mode and 100 when altScaleMode is true.
	 */
	public static int getActiveLimit() {
		return altScaleMode ? altLimit : normalLimit;
	}

	/**
	 * With the defaults this gives 12 in normal mode and 20 when altScaleMode is true.
	 */
	public static int getActiveRate() {
		return altScaleMode ? altRate : normalRate;
	}

	/**
	 * Linear map in which 200 ticks equal zoomScaleMax: 100 ticks give 100 * 2.0 / 200 = 1.0, and
	 * -50 ticks give -0.5.
	 */
	public static float ticksToScale(int ticks) {
		return ticks * zoomScaleMax / 200.0F;
	}

	/**
	 * Inverse of ticksToScale rounded to the nearest tick: scale 0.505 gives round(50.5) = 51.
	 * populateSettings stores the X sensitivities in this form.
	 */
	public static int scaleToTicks(float scale) {
		return Math.round(scale * 200.0F / zoomScaleMax);
	}

	/**
	 * Maps slider s to 1 + s / 100, so 0 gives 1.0 and 50 gives 1.5. Slider -100 would give
	 * exactly 0, which is replaced by 0.001 so the result there is not zero; sliders below -100
	 * give negative values, returned unchanged.
	 */
	public static float sliderToMultiplier(int slider) {
		float result = 1.0F * (slider / 100.0F) + 1.0F;
		if (result == 0.0F) {
			result = 0.001F;
		}

		return result;
	}

	/**
	 * Inverse of sliderToMultiplier, rounded: 1.5 gives 50, and the 0.001 floor gives round(-99.9)
	 * = -100, so the floor maps back to slider -100.
	 */
	public static int multiplierToSlider(float multiplier) {
		return Math.round(100.0F * (multiplier - 1.0F) / 1.0F);
	}

	/**
	 * Piecewise: negative sliders shrink linearly to 0 at -100 (-50 gives 0.5), while positive
	 * sliders grow four times as fast up to zoomScaleLimit at 100 (50 gives 1 + 4 * 0.5 = 3.0).
	 * Values beyond ±100 clamp to 0 and 5.0.
	 */
	public static float sliderToZoom(int slider) {
		if (slider >= 100) {
			return zoomScaleLimit;
		} else if (slider <= -100) {
			return 0.0F;
		} else if (slider == 0) {
			return 1.0F;
		} else {
			return slider < 0 ? 1.0F + (slider / 100.0F) : 1.0F + 4.0F * (slider / 100.0F);
		}
	}

	/**
	 * Inverse of each branch of sliderToZoom: 3.0 gives round(200 / 4) = 50, 0.5 gives round(-50)
	 * = -50, and zooms at or below 0 or at or above 5.0 clamp to -100 or 100.
	 */
	public static int zoomToSlider(float zoom) {
		if (zoom >= zoomScaleLimit) {
			return 100;
		} else if (zoom <= 0.0F) {
			return -100;
		} else {
			return zoom < 1.0F ? Math.round(100.0F * (zoom - 1.0F)) : Math.round(100.0F * (zoom - 1.0F) / 4.0F);
		}
	}

	/**
	 * True when the current mode matches NONE, the mode that setFancyGraphics(false) selects.
	 */
	public static boolean isGraphicsOff() {
		return getGraphicsMode().matches(GraphicsMode.NONE);
	}

	/**
	 * Maps the boolean switch onto modes: true selects HIGH and false selects NONE. loadSettings
	 * calls it right after setBasicGraphics on the path that uses the boolean keys.
	 */
	@Deprecated
	public static void setFancyGraphics(boolean value) {
		setGraphicsMode(value ? GraphicsMode.HIGH : GraphicsMode.NONE);
	}

	/**
	 * True selects MEDIUM and false selects HIGH. In loadSettings setFancyGraphics runs after
	 * this, so the later call decides the mode that remains.
	 */
	@Deprecated
	public static void setBasicGraphics(boolean value) {
		setGraphicsMode(value ? GraphicsMode.MEDIUM : GraphicsMode.HIGH);
	}

	@NonNull
	public static GraphicsMode getGraphicsMode() {
		return graphicsMode;
	}

	/**
	 * A null mode makes Objects.requireNonNull throw NullPointerException before the field
	 * changes; otherwise the result is always true.
	 */
	public static boolean setGraphicsMode(@NonNull GraphicsMode mode) {
		graphicsMode = Objects.requireNonNull(mode, stringTable[102]);
		return true;
	}

	public static boolean isOriginalView() {
		return getGraphicsMode().getSecondaryVariant() == Variant.ORIG;
	}

	public static boolean isZoomed() {
		return getGraphicsMode().getPrimaryVariant() == Variant.Z;
	}

	/**
	 * Holds every option as a key/value pair. populateSettings fills it from the static fields,
	 * loadSettings reads files or a stream into it and parses it back, and get splits its entries
	 * into lines.
	 */
	private PropertyMap settingsStore = new PropertyMap();
	/**
	 * Reset and set by each readFileIfExists call, so after loadSettings it reflects only the last
	 * file checked.
	 */
	private boolean fileExists = false;
	private boolean saveOnExit = false;
	/**
	 * Uses the same table entry as the file that loadSettings reads from the context location and
	 * the settings directory, and that saveSettingsToFile writes.
	 */
	public static final String optionsFileName;
	private static final String[] stringTable;
	public static float cameraSmoothing;
	public static float viewDistance;
	public static boolean keepAlive;
	public static boolean autoUpdate;
	public static int pollIntervalMs;

	/**
	 * Last constructed instance. It is assigned after populateSettings finishes, so getInstance
	 * still returns the previous instance, or null, while the store is being filled.
	 */
	private static Settings instance;

	/**
	 * Fills the store from the current static fields before registering this instance; reading
	 * files needs a separate call to loadSettings.
	 */
	public Settings(Workspace workspace) {
		this.populateSettings(workspace);
		instance = this;
	}

	/** The settings the program started with, or null before they are made. */
	public static Settings getInstance() {
		return instance;
	}

	/** The lines of setting {@code key}; none where it is not set. */
	public List<String> get(String key) {
		// A missing key yields the empty string and so an empty list. A value "a\nb" gives [a, b],
		// and String.split drops trailing empty pieces, so "a\n" gives [a].
		String value = settingsStore.getString(key, "");
		return value.isEmpty() ? List.of() : List.of(value.split("\n"));
	}

	/**
	 * Writes the current value of each option into the store under its key, giving the starting
	 * contents that loadSettings later reads files into. Sensitivities go in as integers (ticks
	 * for X, sliders for Y and zoom), the inverse of the conversions loadSettings applies, and the
	 * color goes in as "r g b". Some entries are put as booleans or numbers rather than text.
	 */
	public void populateSettings(Workspace workspace) {
		this.settingsStore.put(stringTable[75], "");
		this.settingsStore.put(stringTable[152], String.valueOf(verboseLogging));
		String envSetting = Environment.getBasePath();
		this.settingsStore.put(stringTable[158], String.valueOf(autoSave));
		this.settingsStore.put(stringTable[99], String.valueOf(showTooltips));
		this.settingsStore.put(stringTable[147], String.valueOf(fullscreenMode));
		this.settingsStore.put(stringTable[146], String.valueOf(bloomEnabled));
		this.settingsStore.put(stringTable[188], String.valueOf(shadowsEnabled));
		this.settingsStore.put(stringTable[195], String.valueOf(reflectionsEnabled));
		this.settingsStore.put(stringTable[95], String.valueOf(particlesEnabled));
		String envSettingAlias = envSetting;
		this.settingsStore.put(stringTable[112], String.valueOf(ambientOcclusion));
		this.settingsStore.put(stringTable[106], String.valueOf(motionBlur));
		this.settingsStore.put(stringTable[207], String.valueOf(depthOfField));
		this.settingsStore.put(stringTable[177], String.valueOf(filmGrain));
		this.settingsStore.put(stringTable[86], String.valueOf(centerWindow));
		this.settingsStore.put(stringTable[115], String.valueOf(vignette));
		this.settingsStore.put(stringTable[50], String.valueOf(chromaticAberration));
		this.settingsStore.put(stringTable[64], String.valueOf(lensFlare));
		this.settingsStore.put(stringTable[130], String.valueOf(godRays));
		this.settingsStore.put(stringTable[144], String.valueOf(waterDetail));
		this.settingsStore.put(stringTable[121], String.valueOf(cloudsEnabled));
		this.settingsStore.put(stringTable[190], String.valueOf(volumetricFog));
		this.settingsStore.put(stringTable[181], String.valueOf(textureFiltering));
		this.settingsStore.put(stringTable[141], String.valueOf(anisotropicFiltering));
		this.settingsStore.put(stringTable[18], String.valueOf(sunShafts));
		this.settingsStore.put(stringTable[48], String.valueOf(colorGrading));
		this.settingsStore.put(stringTable[35], String.valueOf(hdrEnabled));
		this.settingsStore.put(stringTable[191], String.valueOf(tonemapping));
		this.settingsStore.put(stringTable[157], String.valueOf(nightMode));
		this.settingsStore.put(stringTable[91], String.valueOf(captureScreenshots));
		this.settingsStore.put(stringTable[39], String.valueOf(soundEnabled));
		this.settingsStore.put(stringTable[80], String.valueOf(musicEnabled));
		this.settingsStore.put(stringTable[133], String.valueOf(subtitles));
		this.settingsStore.put(stringTable[109], String.valueOf(pauseOnFocusLoss));
		this.settingsStore.put(stringTable[108], String.valueOf(getGraphicsMode().name()));
		this.settingsStore.put(stringTable[120], String.valueOf(showFps));
		this.settingsStore.put(stringTable[136], String.valueOf(showCoords));
		this.settingsStore.put(stringTable[52], String.valueOf(showMinimap));
		this.settingsStore.put(stringTable[107], String.valueOf(showChat));
		this.settingsStore.put(stringTable[13], String.valueOf(NightModeState.level));
		this.settingsStore.put(stringTable[139], String.valueOf(LevelTable.get(false)));
		this.settingsStore.put(stringTable[19], String.valueOf(LevelTable.get(true)));
		this.settingsStore.put(stringTable[97], String.valueOf(normalLimit));
		this.settingsStore.put(stringTable[37], String.valueOf(normalRate));
		this.settingsStore.put(stringTable[65], String.valueOf(altLimit));
		this.settingsStore.put(stringTable[28], String.valueOf(altRate));
		this.settingsStore.put(stringTable[0], String.valueOf(lowBound));
		this.settingsStore.put(stringTable[53], String.valueOf(highBound));
		// For example, sensitivityX 0.5 is stored as 50 ticks and sensitivityY 1.5 as slider 50.
		this.settingsStore.put(stringTable[103], String.valueOf(scaleToTicks(sensitivityX)));
		this.settingsStore.put(stringTable[142], String.valueOf(multiplierToSlider(sensitivityY)));
		this.settingsStore.put(stringTable[90], String.valueOf(lowLevel));
		this.settingsStore.put(stringTable[100], String.valueOf(highLevel));
		this.settingsStore.put(stringTable[160], String.valueOf(scaleToTicks(sensitivityAltX)));
		this.settingsStore.put(stringTable[185], String.valueOf(multiplierToSlider(sensitivityAltY)));
		// A zoom of 3.0 is stored as slider 50, and the default 1.0 as slider 0.
		this.settingsStore.put(stringTable[176], String.valueOf(zoomToSlider(sensitivityZ)));
		this.settingsStore.put(stringTable[122], autoConnect);
		this.settingsStore.put(stringTable[17], hideHud);
		this.settingsStore.put(stringTable[83], SessionState.lastEntry);
		this.settingsStore.put(stringTable[24], String.valueOf(vanillaMode));
		// Workspace preferences are copied with fallbacks of 0.1 for the two steps and 10.0 for
		// the two limits; these store keys are the same ones writeTuning writes.
		this.settingsStore.put(stringTable[76], workspace.getPreferences().getOrDefault(stringTable[23], 0.1D));
		this.settingsStore.put(stringTable[155], workspace.getPreferences().getOrDefault(stringTable[84], 0.1D));
		this.settingsStore.put(stringTable[165], workspace.getPreferences().getOrDefault(stringTable[14], 10.0D));
		this.settingsStore.put(stringTable[72], workspace.getPreferences().getOrDefault(stringTable[135], 10.0D));
		this.settingsStore.put(stringTable[33], SamplingConfig.sampleCount);
		this.settingsStore.put(stringTable[199], ToolConfig.scale);
		this.settingsStore.put(stringTable[173], ToolConfig.minimum);
		this.settingsStore.put(stringTable[153], ToolConfig.maximum);
		this.settingsStore.put(stringTable[168], Config3.limit);
		this.settingsStore.put(stringTable[128], Config3.interval);
		this.settingsStore.put(stringTable[42], Config3.factor);
		this.settingsStore.put(stringTable[25], CollectionItem.expanded);
		this.settingsStore.put(stringTable[101], String.valueOf(smoothCamera));
		this.settingsStore.put(stringTable[150], String.valueOf(lowMemory));
		this.settingsStore.put(stringTable[70], String.valueOf(gamma));
		// Single spaces between the components matter, because loadSettings accepts the text only
		// when it splits on single spaces into exactly three tokens.
		this.settingsStore.put(stringTable[208], String.valueOf(backgroundColor.getRed() + " " + backgroundColor.getGreen() + " " + backgroundColor.getBlue()));
		this.settingsStore.put(stringTable[137], String.valueOf(flipY));
		if (envSettingAlias == null) {
			Registry.submit(new int[3]);
		}
	}

	/**
	 * @param workspace
	 * @param inStream may be null, in which case the options file in the settings directory is read
	 */
	public void loadSettings(Workspace workspace, @Nullable InputStream inStream) {
		// Reads up to three sources into the same store in a fixed order: the home directory file,
		// the current context location file, and then either the given stream or the settings
		// directory file. It then parses the store into static fields here and in other classes.
		// Any exception, such as Integer.parseInt on a missing key or CameraMode.valueOf on an
		// unknown name, jumps to the catch: every later assignment is skipped, an error dialog is
		// shown and the stack trace is logged. The key dump below still runs.
		String envSetting = Environment.getBasePath();
		String exceptionText = null;
		int exceptionLine = 0;

		// configFile is reassigned for each source, so the catch names the path last assigned
		// before the failure.
		Path homePath = Path.of(AppConfig.current().getHomeDirectory());
		Path configFile = homePath.resolve(stringTable[187]);

		try {
			// A missing file is only logged and does not fail the load; the returned content is
			// not used.
			this.readFileIfExists(configFile, stringTable[110], stringTable[41]);

			configFile = AppContext3.getInstance()
				.getCurrent()
				.getLocation()
				.resolve(stringTable[16]);

			String configFilePath = String.valueOf(configFile);
			Log.info(stringTable[201] + configFilePath);

			this.readFileIfExists(
				configFile, stringTable[66], stringTable[38]);

			// Without a stream the settings-directory file is read. With one, the stream is parsed
			// instead and that file is not read.
			if (inStream == null) {
				configFile = AppConfig.current()
					.getSettingsDirectory()
					.resolve(stringTable[16]);

				Logger logger = Log.LOGGER;
				String configFilePathText = String.valueOf(configFile);
				logger.info(stringTable[21] + configFilePathText);

				this.readFileIfExists(
					configFile, stringTable[170], stringTable[45]);
				if (envSetting == null) {
					Log.info(stringTable[58]);
					IntParser.load(inStream, this.settingsStore, stringTable[30]);
				}
			} else {
				Log.info(stringTable[58]);
				IntParser.load(inStream, this.settingsStore, stringTable[30]);
			}

			// A stored graphics mode name is applied first, with MEDIUM passed to toEnum as the
			// fallback.
			String graphicsModeName = CollectionUtils.cast(this.settingsStore.get(stringTable[104]), String.class, false);
			if (graphicsModeName != null) {
				setGraphicsMode(CollectionUtils.toEnum(GraphicsMode.class, graphicsModeName, GraphicsMode.MEDIUM));
			}
			// On this path the boolean keys decide the mode. setFancyGraphics runs last, so true
			// gives HIGH and false gives NONE whatever setBasicGraphics chose. A missing key reads
			// as false because Boolean.parseBoolean(null) is false.
			if (graphicsModeName == null || envSetting == null) {
				Log.debug(stringTable[96]);
				setBasicGraphics(Boolean.parseBoolean((String) this.settingsStore.get(stringTable[15])));
				setFancyGraphics(Boolean.parseBoolean((String) this.settingsStore.get(stringTable[67])));

				Object exceptionTextObj = this.settingsStore.get(stringTable[171]);
				if (exceptionTextObj instanceof String) {
					String legacyMessage = (String) exceptionTextObj;
					Log.error(stringTable[134] + legacyMessage);
				}
			}

			// Boolean entries are read by casting to String and parsing. A missing key becomes
			// false, but a value that is not a String throws ClassCastException into the catch.
			verboseLogging = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[126]));
			autoSave = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[117]));
			showTooltips = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[32]));
			fullscreenMode = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[131]));
			centerWindow = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[51]));

			verboseLogging = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[152]));
			// Each chained assignment writes the parsed flag to both this class and Workspace, so
			// the two stay equal after a load.
			bloomEnabled = Workspace.bloomEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[182]));
			shadowsEnabled = Workspace.shadowsEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[175]));
			reflectionsEnabled = Workspace.reflectionsEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[154]));
			particlesEnabled = Workspace.particlesEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[2]));
			ambientOcclusion = Workspace.ambientOcclusion = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[46]));
			motionBlur = Workspace.motionBlur = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[161]));
			depthOfField = Workspace.depthOfField = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[194]));
			filmGrain = Workspace.filmGrain = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[177]));
			vignette = Workspace.vignette = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[204]));
			chromaticAberration = Workspace.chromaticAberration = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[9]));
			lensFlare = Workspace.lensFlare = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[43]));
			godRays = Workspace.godRays = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[145]));
			waterDetail = Workspace.waterDetail = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[74]));
			cloudsEnabled = Workspace.cloudsEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[140]));
			volumetricFog = Workspace.volumetricFog = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[196]));
			textureFiltering = Workspace.textureFiltering = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[55]));
			anisotropicFiltering = Workspace.anisotropicFiltering = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[197]));
			sunShafts = Workspace.sunShafts = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[7]));
			colorGrading = Workspace.colorGrading = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[174]));
			hdrEnabled = Workspace.hdrEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[98]));
			tonemapping = Workspace.tonemapping = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[114]));
			nightMode = NightModeState.enabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[78]));
			captureScreenshots = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[202]));

			soundEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[172]));
			musicEnabled = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[200]));
			subtitles = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[26]));

			autoConnect = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[85]));
			if (this.settingsStore.containsKey(stringTable[40])) {
				hideHud = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[17]));
			}

			pauseOnFocusLoss = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[62]));

			// These four use getString with a table default, so a missing key falls back to that
			// text instead of null.
			showFps = Boolean.parseBoolean(this.settingsStore.getString(stringTable[159], stringTable[8]));
			showCoords = Boolean.parseBoolean(this.settingsStore.getString(stringTable[138], stringTable[61]));
			showMinimap = Boolean.parseBoolean(this.settingsStore.getString(stringTable[125], stringTable[61]));
			showChat = Boolean.parseBoolean(this.settingsStore.getString(stringTable[31], stringTable[186]));

			// Each limit and rate falls back to its current value when absent; text that is not a
			// number throws NumberFormatException into the catch.
			normalLimit = Integer.parseInt(this.settingsStore.getString(stringTable[68], String.valueOf(normalLimit)));
			normalRate = Integer.parseInt(this.settingsStore.getString(stringTable[198], String.valueOf(normalRate)));
			altLimit = Integer.parseInt(this.settingsStore.getString(stringTable[118], String.valueOf(altLimit)));
			altRate = Integer.parseInt(this.settingsStore.getString(stringTable[79], String.valueOf(altRate)));

			// These take no default, so a missing key passes null to Integer.parseInt, which
			// throws and ends the parse here.
			NightModeState.level = Integer.parseInt((String) this.settingsStore.get(stringTable[183]));

			LevelTable.set(false, Integer.parseInt((String) this.settingsStore.get(stringTable[124])));
			LevelTable.set(true, Integer.parseInt((String) this.settingsStore.get(stringTable[113])));
			// A camera mode is applied only when a name is stored; otherwise cameraMode keeps its
			// value.
			String cameraModeName = this.settingsStore.getString(stringTable[29], null);
			if (cameraModeName != null) {
				// valueOf throws IllegalArgumentException for a name that is not a constant, which
				// the catch handles.
				CameraMode camMode = CameraMode.valueOf(cameraModeName);
				Log.debug(stringTable[47], cameraModeName);
				// Outside debug mode, and for NOP, the default camera mode is used.
				boolean useDefaultCamera = true;
				if (Debug.isEnabled() && camMode != CameraMode.NOP) {
					Log.info(stringTable[166]);
					cameraMode = camMode;
					useDefaultCamera = envSetting == null;
				}
				if (useDefaultCamera) {
					Log.info(stringTable[22]);
					cameraMode = CameraMode.LOOKAT;
				}
			}

			SessionState.lastEntry = this.settingsStore.getString(stringTable[1], SessionState.lastEntry);

			vanillaMode = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[93]));
			lowBound = Integer.parseInt((String) this.settingsStore.get(stringTable[88]));
			highBound = Integer.parseInt((String) this.settingsStore.get(stringTable[162]));
			// Stored integers are converted back: 50 ticks give sensitivityX 0.5, slider 50 gives
			// sensitivityY 1.5, and zoom slider -50 gives sensitivityZ 0.5.
			int sensitivityPrimaryTicks = Integer.parseInt((String) this.settingsStore.get(stringTable[89]));
			int sensitivityPrimaryY = Integer.parseInt((String) this.settingsStore.get(stringTable[179]));
			sensitivityX = ticksToScale(sensitivityPrimaryTicks);
			sensitivityY = sliderToMultiplier(sensitivityPrimaryY);
			lowLevel = Integer.parseInt((String) this.settingsStore.get(stringTable[94]));
			highLevel = Integer.parseInt((String) this.settingsStore.get(stringTable[149]));
			int sensitivitySecondaryTicks = Integer.parseInt((String) this.settingsStore.get(stringTable[205]));
			int sensitivitySecondaryY = Integer.parseInt((String) this.settingsStore.get(stringTable[129]));
			int sensitivityZoom = Integer.parseInt((String) this.settingsStore.get(stringTable[132]));
			sensitivityAltX = ticksToScale(sensitivitySecondaryTicks);
			sensitivityAltY = sliderToMultiplier(sensitivitySecondaryY);
			sensitivityZ = sliderToZoom(sensitivityZoom);

			// The snapshots are taken right after parsing, so restoreSensitivity later returns to
			// the loaded values rather than to any later adjustment.
			colorRanges[0] = lowBound;
			colorRanges[1] = highBound;
			colorRanges[2] = lowLevel;
			colorRanges[3] = highLevel;
			sensitivityTriple[0] = sensitivityAltX;
			sensitivityTriple[1] = sensitivityAltY;
			sensitivityTriple[2] = sensitivityZ;
			sensitivityPair[0] = sensitivityX;
			sensitivityPair[1] = sensitivityY;

			// Workspace limits and steps fall back to 10.0 and 0.1 when their keys are absent.
			workspace.setPrimaryLimit(this.settingsStore.getOrDefault(stringTable[69], 10.0D), false);
			workspace.setSecondaryLimit(this.settingsStore.getOrDefault(stringTable[203], 10.0D), false);
			workspace.setPrimaryStep(this.settingsStore.getOrDefault(stringTable[92], 0.1D), false);
			workspace.setSecondaryStep(this.settingsStore.getOrDefault(stringTable[156], 0.1D), false);

			// External config fields and built-in profile values are read with their current
			// values as fallbacks, so absent keys leave them unchanged.
			SamplingConfig.sampleCount = this.settingsStore.getOrDefault(stringTable[184], SamplingConfig.sampleCount);
			ToolConfig.scale = this.settingsStore.getOrDefault(stringTable[44], ToolConfig.scale);
			ToolConfig.minimum = this.settingsStore.getOrDefault(stringTable[10], ToolConfig.minimum);
			ToolConfig.maximum = this.settingsStore.getOrDefault(stringTable[192], ToolConfig.maximum);
			Config3.limit = this.settingsStore.getOrDefault(stringTable[4], Config3.limit);
			Config3.interval = this.settingsStore.getOrDefault(stringTable[49], Config3.interval);
			Config3.factor = this.settingsStore.getOrDefault(stringTable[143], Config3.factor);
			BuiltinProfile.POWERFUL.setRadius(this.settingsStore.getOrDefault(stringTable[178], BuiltinProfile.POWERFUL.getRadius()));
			BuiltinProfile.POWERFUL.setStrength(this.settingsStore.getOrDefault(stringTable[151], BuiltinProfile.POWERFUL.getStrength()));
			BuiltinProfile.POWERFUL.setDuration(this.settingsStore.getOrDefault(stringTable[163], BuiltinProfile.POWERFUL.getDuration()));
			BuiltinProfile.MEDIUM.setRadius(this.settingsStore.getOrDefault(stringTable[81], BuiltinProfile.MEDIUM.getRadius()));
			BuiltinProfile.MEDIUM.setStrength(this.settingsStore.getOrDefault(stringTable[57], BuiltinProfile.MEDIUM.getStrength()));
			BuiltinProfile.MEDIUM.setDuration(this.settingsStore.getOrDefault(stringTable[54], BuiltinProfile.MEDIUM.getDuration()));
			BuiltinProfile.SMALL.setRadius(this.settingsStore.getOrDefault(stringTable[6], BuiltinProfile.SMALL.getRadius()));
			BuiltinProfile.SMALL.setStrength(this.settingsStore.getOrDefault(stringTable[3], BuiltinProfile.SMALL.getStrength()));
			BuiltinProfile.SMALL.setDuration(this.settingsStore.getOrDefault(stringTable[82], BuiltinProfile.SMALL.getDuration()));

			CollectionItem.expanded = this.settingsStore.getOrDefault(stringTable[12], CollectionItem.expanded);
			smoothCamera = this.settingsStore.getOrDefault(stringTable[73], smoothCamera);
			lowMemory = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[20]));
			gamma = IntParser.parseFloat(this.settingsStore.getString(stringTable[123], "")).floatValue();

			// The color is replaced only when the text is not blank and splits on single spaces
			// into exactly three tokens: "0 255 0" gives green, but "0  255 0" splits into four
			// and keeps the old color. Each token is parsed with 0 passed as the default, and a
			// component outside 0 to 255 makes the Color constructor throw into the catch.
			String crosshairHex = this.settingsStore.getAsString(stringTable[167]);
			if (!CollectionUtils.isBlank(crosshairHex)) {
				String[] hexTokens = crosshairHex.trim().split(" ");
				if (hexTokens.length == 3) {
					int r = IntParser.parseInt(hexTokens[0].trim(), 0).intValue();
					int g = IntParser.parseInt(hexTokens[1].trim(), 0).intValue();
					int b = IntParser.parseInt(hexTokens[2].trim(), 0).intValue();
					backgroundColor = new Color(r, g, b);
				}
			}

			pollIntervalMs = this.settingsStore.getOrDefault(stringTable[127], pollIntervalMs);
			cameraSmoothing = this.settingsStore.getOrDefault(stringTable[164], cameraSmoothing);
			viewDistance = this.settingsStore.getOrDefault(stringTable[119], viewDistance);
			keepAlive = this.settingsStore.getOrDefault(stringTable[111], false);
			flipY = Boolean.parseBoolean((String) this.settingsStore.get(stringTable[193]));

			RefreshTimer.setInterval(this.settingsStore.getOrDefault(stringTable[71], 250));
		} catch (Exception e) {
			// Message type 0 is JOptionPane.ERROR_MESSAGE. The dialog is modal, so loading waits
			// until it is dismissed.
			String errorTitle = Messages.format(stringTable[180]);
			String message = errorTitle + configFile + stringTable[27] + exceptionLine + stringTable[63] + exceptionText + "";

			String title = Messages.format(stringTable[105]);
			JOptionPane.showMessageDialog(Workspace.withFrame(Workspace::getFrame, null), message, title, 0);
			Log.error(stringTable[59] + configFile + stringTable[169] + exceptionLine + stringTable[116] + exceptionText + "");
			Log.error(Log.stackTrace(e));
		}

		// Logs every key in the store with its value after loading, whether or not the parse
		// succeeded.
		Log.info(stringTable[36]);
		Log.info(stringTable[34]);
		Object[] settingKeys = this.settingsStore.keys();
		int settingIndex = 0;
		boolean checkBounds = envSetting != null;
		while (!checkBounds || settingIndex < settingKeys.length) {
			Object key = settingKeys[settingIndex];
			Log.info(String.format(stringTable[60], key, this.settingsStore.get(key)));
			if (key.equals(stringTable[189]) && this.settingsStore.get(key).equals(stringTable[61])) {
				Log.info(stringTable[5]);
			}
			settingIndex++;
			checkBounds = true;
		}

		// When Registry has no instance, the base path is set to the empty string after loading.
		if (Registry.getInstance() == null) {
			Environment.setBasePath("");
		}
	}

	/**
	 * Checks for the file first, so a missing file is logged at error level and skipped rather
	 * than failing the load. An existing file's entries are loaded into settingsStore, and
	 * IntParser's return value is passed back. fileExists is cleared at the start of each call.
	 */
	private String readFileIfExists(Path path, String foundMessage, String missingMessage) {
		String content = null;
		this.fileExists = false;

		File file = path.toFile();
		if (file.exists()) {
			this.fileExists = true;

			String message = foundMessage + path;
			Log.info(message);

			content = IntParser.load(file, this.settingsStore);
		} else {
			String message = missingMessage + path;
			Log.error(message);
		}

		return content;
	}

	/**
	 * Writes the tuning lines to the stream. writeTuning closes the writer and try-with-resources
	 * closes it again; closing the PrintWriter also closes the caller's stream.
	 */
	public static void writeSettings(Workspace workspace, OutputStream stream) {
		Environment.getBasePath();

		try (PrintWriter writer = new PrintWriter(stream)) {
			writeTuning(workspace, writer);
		}
	}

	/**
	 * Overwrites the options file in the settings directory with only the tuning lines from
	 * writeTuning. This is the same file loadSettings reads when no stream is given. An
	 * IOException is logged and not rethrown.
	 */
	public static void saveSettingsToFile(Workspace workspace) {
		Environment.getBasePath();
		Path filePath = AppConfig.current()
			.getSettingsDirectory()
			.resolve(stringTable[16]);

		try (FileWriter writer = new FileWriter(filePath.toFile());
			 PrintWriter printWriter = new PrintWriter(writer)) {
			writeTuning(workspace, printWriter);
		} catch (IOException e) {
			String message = Log.stackTrace(e);
			Log.error(stringTable[206] + message);
		}
	}

	/**
	 * Writes five lines of key, separator and value from Workspace preferences, falling back to
	 * 10.0, 10.0, 0.1, 0.1 and true. For example, a missing first limit gives the key, the
	 * separator and "10.0". The writer is closed at the end, so the caller cannot write to it
	 * afterwards.
	 */
	public static void writeTuning(Workspace workspace, PrintWriter writer) {
		String sep = stringTable[56];

		double firstLimit = workspace.getPreferences().getOrDefault(stringTable[77], 10.0D);
		writer.println(stringTable[165] + sep + firstLimit);

		double secondLimit = workspace.getPreferences().getOrDefault(stringTable[148], 10.0D);
		writer.println(stringTable[72] + sep + secondLimit);

		double firstStep = workspace.getPreferences().getOrDefault(stringTable[11], 0.1D);
		writer.println(stringTable[155] + sep + firstStep);

		double secondStep = workspace.getPreferences().getOrDefault(stringTable[87], 0.1D);
		writer.println(stringTable[76] + sep + secondStep);

		boolean enabled = workspace.getPreferences().getOrDefault(stringTable[101], true);
		writer.println(stringTable[101] + sep + enabled);

		writer.close();
	}

	/**
	 * Puts back the values snapshotted by the last load that reached the snapshot step, or the
	 * static-block defaults if none has (bounds 0 and 255, X scales 0.0, Y multipliers and zoom
	 * 1.0). This undoes any changes made by adjustSensitivity and adjustZoom.
	 */
	public static void restoreSensitivity() {
		lowBound = colorRanges[0];
		highBound = colorRanges[1];
		lowLevel = colorRanges[2];
		highLevel = colorRanges[3];
		sensitivityAltX = sensitivityTriple[0];
		sensitivityAltY = sensitivityTriple[1];
		sensitivityZ = sensitivityTriple[2];
		sensitivityX = sensitivityPair[0];
		sensitivityY = sensitivityPair[1];
	}

	/**
	 * Moves the chosen X scale by one tick, which is 0.01 in scale because 200 ticks span 2.0, and
	 * then shifts the matching Y slider by the same step.
	 */
	public static void adjustSensitivity(boolean increase, boolean secondaryAxis) {
		String envSetting = Environment.getBasePath();
		int currentTicks = secondaryAxis ? scaleToTicks(sensitivityAltX) : scaleToTicks(sensitivityX);
		if (envSetting == null) {
			currentTicks = scaleToTicks(sensitivityX);
		}

		int newTicks = currentTicks;
		if (increase) {
			newTicks++;
			if (envSetting == null) {
				newTicks--;
			}
		} else {
			newTicks--;
		}

		// Clamping to ±100 ticks keeps the X scale between -1.0 and 1.0. At 100 ticks an increase
		// stays at 100, and the delta below becomes 0.
		if (newTicks < -100) {
			newTicks = -100;
		}

		if (newTicks > 100) {
			newTicks = 100;
		}

		if (secondaryAxis) {
			sensitivityAltX = ticksToScale(newTicks);
			if (envSetting == null) {
				sensitivityX = ticksToScale(newTicks);
			}
		} else {
			sensitivityX = ticksToScale(newTicks);
		}

		// Y moves only when X actually moved; at a clamp the delta is 0 and Y is left unchanged.
		int deltaTicks = newTicks - currentTicks;
		if (deltaTicks != 0) {
			int sliderYValue = secondaryAxis
				? multiplierToSlider(sensitivityAltY)
				: multiplierToSlider(sensitivityY);
			// For example, a Y multiplier of 1.5 is slider 50, and an increase of one tick makes
			// it 51, giving 1.51.
			sliderYValue += deltaTicks;
			if (sliderYValue < -100) {
				sliderYValue = -100;
			}

			if (sliderYValue > 100) {
				sliderYValue = 100;
			}

			// A Y slider that lands on 0 (multiplier 1.0) is replaced by the delta. A step upward
			// from -1 therefore yields 1, so the multiplier moves from 0.99 to 1.01.
			if (sliderYValue == 0.0F) {
				sliderYValue = deltaTicks;
			}

			// For the secondary axis with envSetting set, only sensitivityAltY is updated; the
			// primary axis updates sensitivityY.
			if (secondaryAxis) {
				sensitivityAltY = sliderToMultiplier(sliderYValue);
				if (envSetting != null) return;
			}

			sensitivityY = sliderToMultiplier(sliderYValue);
		}
	}

	/**
	 * Steps the zoom slider by 3 and converts it back, clamped to ±100. Zoom 1.0 (slider 0)
	 * becomes 1 + 4 * 0.03 = 1.12 on increase and 1 - 0.03 = 0.97 on decrease; rounding in
	 * zoomToSlider keeps repeated steps on the slider grid.
	 */
	public static void adjustZoom(boolean increase) {
		String envSetting = Environment.getBasePath();

		int sliderZoomValue = zoomToSlider(sensitivityZ);
		if (increase) {
			sliderZoomValue = sliderZoomValue + 3;
			if (envSetting == null) {
				sliderZoomValue = sliderZoomValue - 3;
			}
		} else {
			sliderZoomValue = sliderZoomValue - 3;
		}

		if (sliderZoomValue > 100) {
			sliderZoomValue = 100;
		}

		if (sliderZoomValue < -100) {
			sliderZoomValue = -100;
		}

		sensitivityZ = sliderToZoom(sliderZoomValue);
	}

	static {
		// Decodes the string table: length-prefixed chunks from two parts, each char XORed with the part key and a position mask.
		String[] table = new String[209];
		// count is the next free slot in table, where 209 entries are reserved across both parts.
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Length of the first chunk; the length of each later chunk is read from the character
		// that follows the previous chunk.
		char chunkLength = '\u0017';
		int position = -1;
		int partKey = 77;
		boolean secondPart = false;
		while (true) {
			position++;
			// After the increment, position points at the first character of the current chunk.
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 20;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 51;
						break;
					case 5:
						mask = 113;
						break;
					default:
						mask = 25;
						break;
				}
				chars[index] = (char) (chars[index] ^ (partKey ^ mask));
				index++;
			} while (index < chars.length);

			// Interned so that equal strings share one instance.
			table[count++] = new String(chars).intern();
			// Moves to the length character after the chunk; the next pass steps past it with
			// position++.
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// When the first part runs out, the second part is decoded into the same table with
			// its own key and first-chunk length, continuing at count. When the second part runs
			// out, the loop ends.
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0014';
			position = -1;
			partKey = 36;
			secondPart = true;
		}

		// stringTable is assigned before optionsFileName and the other defaults, since those and
		// every key lookup index into it.
		stringTable = table;
		optionsFileName = stringTable[16];
		altScaleMode = false;
		verboseLogging = false;
		invertCamera = false;
		showDebugHud = false;
		antialiasing = true;
		// The effect flags copy Workspace's values at the time this class is initialised.
		bloomEnabled = Workspace.bloomEnabled;
		shadowsEnabled = Workspace.shadowsEnabled;
		reflectionsEnabled = Workspace.reflectionsEnabled;
		particlesEnabled = Workspace.particlesEnabled;
		ambientOcclusion = Workspace.ambientOcclusion;
		motionBlur = Workspace.motionBlur;
		depthOfField = Workspace.depthOfField;
		filmGrain = Workspace.filmGrain;
		vignette = Workspace.vignette;
		chromaticAberration = Workspace.chromaticAberration;
		lensFlare = Workspace.lensFlare;
		godRays = Workspace.godRays;
		waterDetail = Workspace.waterDetail;
		cloudsEnabled = Workspace.cloudsEnabled;
		volumetricFog = Workspace.volumetricFog;
		textureFiltering = Workspace.textureFiltering;
		anisotropicFiltering = Workspace.anisotropicFiltering;
		hdrEnabled = Workspace.hdrEnabled;
		tonemapping = Workspace.tonemapping;
		sunShafts = Workspace.sunShafts;
		colorGrading = Workspace.colorGrading;
		autoSave = true;
		pauseOnFocusLoss = true;
		fullscreenMode = true;
		graphicsMode = GraphicsMode.HIGH;
		showTooltips = true;
		centerWindow = true;
		nightMode = NightModeState.enabled;
		hideCursor = true;
		captureScreenshots = false;
		showFps = true;
		showCoords = true;
		showMinimap = true;
		showChat = true;
		soundEnabled = false;
		musicEnabled = false;
		subtitles = true;
		normalLimit = 50;
		normalRate = 12;
		altLimit = 100;
		altRate = 20;
		autoConnect = false;
		hideHud = false;
		smoothCamera = true;
		vanillaMode = true;
		lowMemory = false;
		gamma = 0.0F;
		backgroundColor = Color.GREEN;
		flipY = false;
		lowBound = 0;
		highBound = 255;
		lowLevel = 0;
		highLevel = 255;
		sensitivityAltX = 0.0F;
		sensitivityX = 0.0F;
		sensitivityAltY = 1.0F;
		sensitivityY = 1.0F;
		sensitivityZ = 1.0F;
		cameraMode = CameraMode.LOOKAT;
		// The snapshots are seeded from the defaults just assigned, so restoreSensitivity called
		// before any load restores these values.
		colorRanges = new int[]{lowBound, highBound, lowLevel, highLevel};
		sensitivityTriple = new float[]{sensitivityAltX, sensitivityAltY, sensitivityZ};
		sensitivityPair = new float[]{sensitivityX, sensitivityY};
		autoUpdate = false;
		pollIntervalMs = 500;
		cameraSmoothing = 1.6F;
		viewDistance = 25.0F;
		keepAlive = false;
	}
}
