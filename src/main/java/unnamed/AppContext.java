package unnamed;

import annotations.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AppContext extends AppConfig {

	public static final String defaultName;

	/**
	 * @return the instance
	 */
	@NonNull
	public static AppContext getInstance() {
		return instance;
	}

	@NonNull
	private static AppContext instance;

	/** The steps the view's manipulator moves by, as the settings keep them. */
	public static ConfigModel getConfigModel() {
		return Settings2.getInstance().getStepSettings();
	}

	/**
	 * Registers this object as {@link #instance}.
	 */
	protected AppContext() {
		super();
		AppContext.instance = this;
		plugins = new ArrayList<>();
	}

	public static String getAppDirName() {
		return strings[21];
	}

	public static String getAppDirSuffix() {
		return strings[14];
	}

	/** Prefix built from the application directory name. */
	@Deprecated
	private static String shortPrefix;

	@Deprecated
	public static String getShortPrefix() {
		return shortPrefix;
	}

	/** Prefix built from the application directory suffix. */
	private static String longPrefix;

	public static String getLongPrefix() {
		return longPrefix;
	}

	public static ExactNameMatcher getRegistry() {
		return (ExactNameMatcher) ProfileRegistry.fileFilter;
	}

	private ProfileRegistry options = null;

	private SystemInfo profile;

	/**
	 * @return Current profile.
	 */
	public SystemInfo getProfile() {
		return profile;
	}

	/**
	 * @param profile
	 *            the profile to set
	 */
	public void setProfile(SystemInfo profile) {
		this.profile = profile;
	}

	public String getProfileName() {
		return getProfile().getDisplayName();
	}

	public String getTitle() {
		String name = getApplicationName();
		return name;
	}

	/**
	 * Gives path to data directory.
	 * 
	 * @return path to directory with application data <br>
	 *         ending with path separator (/ or \ depending on OS)
	 */
	public String getDataDirectory() {
		if (Debug.isDebugMode()) {
			File src = new File(getLaunchPath());

			String parent = src.getParent();

			return parent + File.separator + strings[2] + File.separator;
		} else {
			StringBuilder s = new StringBuilder();

			s.append(getHomeDirectory());
			s.append(strings[12]);
			s.append(File.separator);

			return s.toString();
		}
	}

	public Path getCachePath() {
		return getSettingsPath().resolve(strings[5]);
	}

	/**
	 * @return the options
	 */
	public ProfileRegistry getOptions() {
		return options;
	}

	/**
	 * Sets registry of application settings.
	 * 
	 * @param profile
	 *            the options to set
	 */
	public void setOptions(ProfileRegistry profile) {
		this.options = profile;
	}

	/**
	 * Used for text representation of application state.
	 * 
	 * @param isOK
	 *            whether the current profile and safe mode state are appended.
	 * @return Debug description of application state.
	 */
	public String describe(boolean isOK) {
		Profile context = AppContext3.getInstance().getActiveProfile();

		String profileName = "";
		if ((getProfile() != null) && (getProfile().getCurrentProfile() != null) && isOK) {
			profileName = getProfile().getCurrentProfile().getName();
			profileName = strings[16] + profileName + strings[11];
		}

		boolean isSaved = Workspace.getInstance().isSaved();

		String s = strings[!isSaved ? 17 : 8];
		String sOptions = Messages.format(s);

		String profile = describeProfile(context);
		sOptions += strings[3] + profile + strings[13] + getVersionInfo() + profileName;

		String log;
		if (isOK && ExportFormat.SafeMode.isEnabled()) {
			log = Messages.format(strings[7]);
			sOptions += strings[9] + log + "";
		}
		return sOptions;
	}

	/**
	 * @return {@code true} if the output of the process listing commands
	 *         contains parameter string.
	 */
	public static boolean processOutputContains(String string) {
		if (FeatureFlags2.isEnabled()) {
			return searchOutputUnix(string);
		} else {
			return searchOutputFallback(string);
		}
	}

	private static boolean searchOutputUnix(String string) {
		String[] cmdArray = geometry.Vector3.getLabels();

		try {
			Process p;

			BufferedReader reader = null;
			for (String cmd : new String[] { strings[0], strings[22] }) {
				String command = strings[10] + cmd + "";
				p = Runtime.getRuntime().exec(command);
				reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line = "";

				while ((line = reader.readLine()) != null) {
					line = line.trim();

					if (!line.equals("")) {
						int i;
						i = line.indexOf(strings[18]);

						if (i > -1) {
							line = line.substring(i);

							if (line.startsWith(string))
								return true;
						} else {
							if (line.contains(string))
								return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return false;
	}

	private static boolean searchOutputFallback(String string) {
		return false;
	}

	public boolean hasLockFile() {
		File lockFile = getDataPath().resolve(ActionRegistry.LOCK_FILE_NAME).toFile();

		return ActionRegistry.getInstance().check(lockFile);
	}

	private List<Plugin2> plugins;

	public void loadPlugins() {
		String[] cmdArray = geometry.Vector3.getLabels();

		checkPluginFile();

		plugins.clear();
		plugins.add(new DefaultPlugin());
		plugins.add(new PluginStub());

		List<Plugin2> loaded = Plugin2.load(getPluginListPath());
		if (CollectionUtils.isEmpty(loaded)) {
			Log.error(strings[15]);
			if (cmdArray != null) {
				return;
			}
		}

		plugins.addAll(loaded);
	}

	public Path getPluginListPath() {
		return getSettingsPath().resolve(strings[6]);
	}

	public boolean checkPluginFile() {
		Path srcPath;
		Path destPath;

		srcPath = getDataPath().resolve(strings[20]);
		destPath = getPluginListPath();
		if (!AppPaths.copy(srcPath, destPath)) {
			Log.info(strings[1]);
			return false;
		} else
			return true;
	}

	/**
	 * @return the plugins
	 */
	public List<Plugin2> getPlugins() {
		return plugins;
	}

	@Override
	public boolean exit() {
		Plugin2 p;

		if (!CollectionUtils.isEmpty(plugins)) {
			p = plugins.get(0);

			if (p instanceof DefaultPlugin) {
				((DefaultPlugin) p).stop();
			}
		}

		return super.exit();
	}

	/**
	 * Collection of constants.
	 */
	private static final String[] strings;

	private static final String label;
	private static final String key;
	static {
		String[] decoded = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int position = -1;
		int xorKey = 100;
		boolean secondBlock = false;
		while (true) {
			++position;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int length = chars.length;
			int index = 0;
			// chunks of at most one character are decoded before the bounds check
			boolean decodeFirst = length <= 1;
			while (decodeFirst || index < length) {
				decodeFirst = false;
				int mask;
				switch (index % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 76;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 14;
					break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			}
			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
			} else if (secondBlock) {
				break;
			} else {
				packed = "";
				packedLength = "".length();
				chunkLength = '\b';
				position = -1;
				secondBlock = true;
			}
			xorKey = secondBlock ? 55 : 100;
		}
		strings = decoded;

		key = strings[4];
		label = strings[19];
		defaultName = strings[6];

		instance = new AppContext();

		shortPrefix = getAppDirName() + ConfigStrings.emptySuffix;
		longPrefix = getAppDirSuffix() + ConfigStrings.emptySuffix;

	}

	/** The folder the browsers of the program's data start in: the data directory. */
	public Path getStartPath() {
		return Path.of(getDataDirectory());
	}

	/** The row size the project browser was last left at; empty before it was ever set. */
	public String getRowSize() {
		return getEnvironmentSettings().getProperty("rowSize", "");
	}

	public void setRowSize(String rowSize) {
		getEnvironmentSettings().setProperty("rowSize", rowSize);
	}

	/** The folder of {@code profile}; the default project folder where there is no profile. */
	public Path getDirectory(Profile profile) {
		return profile == null || profile.getLocation() == null ? AppPaths.defaultPath : profile.getLocation();
	}

	/** Remembers {@code profile} as the one last worked in and saves the preferences. */
	public void setProfile(Profile profile) {
		if (profile != null) {
			getEnvironmentSettings().setProperty("profile", String.valueOf(profile.getLocation()));
		}
		savePreferences();
	}

	/** The product key the licence holds, as the licence requests name the program. */
	public String getAppId() {
		return getProfile() == null ? "" : getProfile().getProductKey();
	}

	/** The edition the licence is for. */
	public String getEdition() {
		return (getProfile() == null ? LicenseLevel.UNDEFINED : getProfile().getLicenseLevel()).getTitle();
	}

	public String getBuild() {
		return BuildInfo.getBuild();
	}

	/** The lowest Java version the program asks for (the requirement setting), or null for none. */
	public String getRequirement() {
		return getPreference("requirement");
	}

	/** Whether the licence window was asked for at the start (the showLicence setting). */
	public boolean isMainWindowRequested() {
		return Boolean.parseBoolean(getPreference("showLicence"));
	}

	/** The name the project dialog gives the project. */
	private String projectName;

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/** The name of the project's registry file: the project's name. */
	public String getTemplate() {
		return projectName;
	}

	/** The name a new project takes where the registry names none: the default project folder's. */
	public String getDefaultName() {
		return AppPaths.defaultPath.getFileName().toString();
	}

	/** The folder a new project goes to where none is chosen. */
	public String getFallbackName() {
		return AppPaths.defaultPath.getParent().toString();
	}

	/** The project's folder under {@code dir}: {@code dir} itself where it is the project's, else the named project's folder in it. */
	public Path resolveTarget(Account project, boolean create, String dir) {
		Path base = Paths.get(dir);
		Path target = project != null && base.equals(project.getLocation()) || projectName == null ? base
				: base.resolve(projectName);
		if (create) {
			AppPaths.ensureDir(target);
		}
		return target;
	}

	/** Whether the project's name may not be changed (the readOnly setting). */
	public boolean isReadOnlyMode() {
		return Boolean.parseBoolean(getPreference("readOnly"));
	}

	/** Whether projects go only where the program puts them (the projectMode setting). */
	public boolean isProjectMode() {
		return Boolean.parseBoolean(getPreference("projectMode"));
	}

	/** Whether the project's folder is the default one, as the project dialog saved it. */
	public boolean isSavedFor(Account project) {
		return project != null && ConfigKey.PROJECT_PATH.getKey().equals(getPreference(ConfigKey.PROJECT_PATH.getKey()));
	}

	/** Saves where projects go: the default marker or a folder of the user's. */
	public void setValue(String projectPath) {
		setPreference(ConfigKey.PROJECT_PATH.getKey(), projectPath);
	}

	/** Makes the program's home folder, where projects are registered, before a project is saved. */
	public void prepare() {
		AppPaths.ensureDir(Paths.get(getBaseDir()));
	}

	/** Whether a folder that holds files is confirmed before a project takes it (the confirmOverwrite setting). */
	public boolean allowOverwrite() {
		return !"false".equals(getPreference("confirmOverwrite"));
	}
}
