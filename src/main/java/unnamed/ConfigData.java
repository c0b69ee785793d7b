package unnamed;

/**
 * The export and processing options the options dialog (SettingsDialog2) edits; a new one holds the dialog's
 * defaults.
 */
public class ConfigData {
	public boolean optionsLocked;
	public boolean primaryOption;
	public boolean defaultOption = true;
	public boolean useValue = true;
	public String valueText;
	public boolean alwaysOn = true;
	public boolean standardOption;
	public boolean plainOption;
	public boolean enabledOption = true;
	public boolean hintedOption;
	public boolean secondaryOption;
	public boolean mainFeature = true;
	public boolean subFeature;
	public boolean highlightOption;
	public boolean tooltipOption;
	public boolean detailedOption;
	public boolean additionalOption;
	public boolean sizeEnabled;
	public int size = 512;
	public int capacity = 8192;
	public boolean countEnabled;
	public int count = 74;
	public int level = 255;
	public boolean groupOption = true;
	public boolean amountEnabled = true;
	public int amount = 4096;
	/** Rotation of the output in radians: 0, -pi/2, pi/2 or pi. */
	public double rotation;
	/** Size limit, -1 for none. */
	public int limit = -1;

	/** The image width from which a panorama is of ultra-high definition: the preference {@code uhdWidth}. */
	public static int getUhdWidth() {
		String width = AppConfig.getPreference("uhdWidth");
		return width == null ? 16384 : Integer.parseInt(width);
	}
}
