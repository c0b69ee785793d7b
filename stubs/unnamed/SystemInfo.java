package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Date;

import com.license4j.HardwareID;

/**
 * STAND-IN for the licence server's client: the licence the program asks for at its start. It never validates
 * a licence: {@link #isValid()} and {@link #verify()} always answer false, whatever file, key or activation it is
 * given, so the program refuses to start past its licence check.
 */
public class SystemInfo {

    private final AppContext context;
    private final ApplicationType type;
    private final LicenceKind kind;
    private boolean leased;
    private boolean interactive = true;
    private String productKey = "";
    private File licenseFile;
    private LicenseManager2 licenseManager;
    private LicenseLevel licenseLevel = LicenseLevel.UNDEFINED;
    private String errorMessage = "";

    /** A licence read from the content of a licence file. */
    public SystemInfo(AppContext context, String content) {
        this(context, ApplicationType.MYSURVEYAPPLICATION, LicenceKind.FILE);
    }

    /** A licence to activate at the licence server. */
    public SystemInfo(AppContext context, ApplicationType type) {
        this(context, type, LicenceKind.CRYPTLEX);
    }

    /** A licence from a key; {@code activate} asks the server at once. */
    public SystemInfo(AppContext context, ApplicationType type, String key, boolean activate) {
        this(context, type, LicenceKind.CRYPTLEX);
    }

    private SystemInfo(AppContext context, ApplicationType type, LicenceKind kind) {
        this.context = context;
        this.type = type;
        this.kind = kind;
    }

    /** Never valid: no licence server is reached. */
    public boolean isValid() {
        return false;
    }

    /** Always refuses. */
    public boolean verify() {
        Log.logger.warn("licence refused: {}{}", type, interactive ? "" : " (no dialog)");
        return false;
    }

    public LicenceKind getKind() {
        return kind;
    }

    public boolean isLeased() {
        return leased;
    }

    public void setLeased(boolean leased) {
        this.leased = leased;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** The licensee, as the program names its profile: the user, as no licence names anyone. */
    public String getDisplayName() {
        return context == null ? System.getProperty("user.name") : context.getUserName();
    }

    /** No licence gives a profile. */
    public Profile getCurrentProfile() {
        return null;
    }

    /** The licensee's settings: the user's. */
    public Profile getSettings() {
        return new Profile(getDisplayName(), null);
    }

    /** The folder of the program's data. */
    public static Path getDataDirectory() {
        return AppConfig.current().getDataPath();
    }

    /** Always false: the stand-in holds no licence. */
    public boolean isLicensed() {
        return false;
    }

    public boolean hasLicense() {
        return licenseFile != null || !productKey.isEmpty();
    }

    public boolean isActivated() {
        return false;
    }

    public boolean isActivationPending() {
        return hasLicense();
    }

    public boolean isExpired() {
        return false;
    }

    public boolean hasWarning() {
        return !errorMessage.isEmpty();
    }

    /** The licence dialog shows itself where there is a screen (it closes at once when not compact). */
    public boolean isCompact() {
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    /** Asks the licence server to activate the licence: no server is reached, so it is refused. */
    public boolean activate() {
        errorMessage = Messages2.get("licence.noserver");
        return verify();
    }

    /** Asks the licence server to release the licence: no server is reached, so nothing is released. */
    public boolean release() {
        errorMessage = Messages2.get("licence.noserver");
        return false;
    }

    /** A licence file's settings can't be changed while a key is held. */
    public boolean isLocked() {
        return !productKey.isEmpty();
    }

    public boolean isActivationLocked() {
        return !hasLicense();
    }

    /** A licence file is imported where the licence comes from a file; a key is typed in for the server. */
    public boolean supportsFileImport() {
        return kind == LicenceKind.FILE;
    }

    public boolean hasKeyField() {
        return kind == LicenceKind.CRYPTLEX;
    }

    /** A request can be sent once there is something to activate. */
    public boolean canSubmit() {
        return hasLicense();
    }

    public boolean canRelease() {
        return isActivated();
    }

    public boolean canReset() {
        return hasLicense();
    }

    public String getVersion() {
        return BuildInfo.getVersion();
    }

    public String getProductName() {
        return type.name();
    }

    public String getProductKey() {
        return productKey;
    }

    public String getStatusText() {
        return Messages2.get(hasLicense() ? "licence.refused" : "licence.missing");
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExpiryText() {
        return formatDate(null);
    }

    /** No check ever reached the server. */
    public String getLastCheck() {
        return formatDate(null);
    }

    /** {@code date} as the licence dialog shows it; empty for none. */
    public String formatDate(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /** The licensee's field from the licence file read; the user's name where no licence names anyone. */
    public String getUserField(UserField field) {
        if (licenseManager != null) {
            return licenseManager.getUserField(field);
        }
        return field == UserField.USER_NAME ? getDisplayName() : "";
    }

    public LicenceKind getProvider() {
        return kind;
    }

    public LicenseManager2 getLicenseManager() {
        return licenseManager;
    }

    public LicenseLevel getLicenseLevel() {
        return licenseLevel;
    }

    public String getFileName() {
        return licenseFile == null ? "" : licenseFile.getName();
    }

    /** Keeps the key; the server that would check it is not reached, so it is refused. */
    public boolean applyKey(String key) {
        productKey = key.trim();
        errorMessage = Messages2.get("licence.noserver");
        return verify();
    }

    /** Reads the licence file with the licence SDK; its licence is never valid here. */
    public void loadLicenseFile(File file) {
        licenseFile = file;
        licenseManager = LicenseChecker.loadLicense(null, file);
        errorMessage = Messages2.get("licence.invalid");
    }

    /** The edition and licence file chosen in the licence settings dialog. */
    public void setSettings(LicenseSettingsDialog.Settings settings) {
        licenseLevel = settings.level();
        if (settings.licenseFile() != null) {
            loadLicenseFile(settings.licenseFile());
        }
    }

    /** Writes the activation or release request into the data folder, to be sent by hand; its path. */
    public Path buildRequest(boolean activating) {
        Path request = getDataDirectory().resolve(activating ? "activation.req" : "release.req");
        try {
            Files.writeString(request, getReportText(activating));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return request;
    }

    /** The licence web page that takes a request, on the server the setting names (this machine by default). */
    public URL getReportUrl(boolean activating) {
        String server = System.getProperty("licence.server", "http://localhost/");
        try {
            return new URL(server + (activating ? "activate" : "release"));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(server, e);
        }
    }

    /** The request the licence web page takes: product, key and machine code. */
    public String getReportText(boolean activating) {
        return String.join("\n", activating ? "activate" : "release", getProductName(), productKey, getSystemId());
    }

    public String describeSystem() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
    }

    public String describeEnvironment() {
        return System.getProperty("java.vendor") + " " + System.getProperty("java.version");
    }

    /** A detail the user set to add to the requests (the licence.detail setting), or null. */
    public static String getOptionalDetail() {
        return System.getProperty("licence.detail");
    }

    /** The machine code of this computer. */
    public static String getSystemId() {
        return HardwareID.getHardwareIDFromHostName();
    }

    public static String getHardwareId() {
        return getSystemId();
    }

    /** The machine's id for an extended edition; null, as no licence server ever gave one. */
    public static String getUuid() {
        return null;
    }

    /** Whether this Java meets {@code requirement}, the lowest Java version asked for (none: met). */
    public static boolean checkRequirement(String requirement) {
        return requirement == null || requirement.isBlank()
                || Runtime.version().feature() >= Integer.parseInt(requirement.trim());
    }
}
