package unnamed;

import java.nio.file.Path;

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

    /** The machine code of this computer. */
    public static String getHardwareId() {
        return com.license4j.HardwareID.getHardwareIDFromHostName();
    }

    /** Always refuses: no licence server grants the product. */
    public static boolean checkRequirement(ApplicationType type) {
        Log.logger.warn("licence refused: {}", type);
        return false;
    }

    /** The edition the licence grants: none, as no licence is ever valid. */
    public LicenseLevel getLicense() {
        return LicenseLevel.UNDEFINED;
    }
}
