package unnamed;

import geometry.Point32;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A project folder and the settings file in it: its id, who may open it and their roles, whether it is protected
 * or locked, and the machine details the diagnostic report lists.
 */
public class Account extends Profile implements Project {

    /** The kind of document a project is loaded as. */
    public static final String TYPE = "project";

    /** The project's settings file in its folder. */
    public static final String FILE_NAME = "project.properties";

    /** The format of the project's settings file. */
    public static final String DEFAULT_FORMAT = ".properties";

    private final Properties properties = new Properties();

    protected Account(Path directory) {
        super(directory.getFileName() == null ? directory.toString() : directory.getFileName().toString(),
                directory);
    }

    /**
     * Opens the project in {@code path}; with {@code create}, a missing folder and settings file are made first.
     */
    public static Account open(Path path, boolean create) throws IOException {
        Path file = path.resolve(FILE_NAME);
        Account account = new Account(path.toAbsolutePath());
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                account.properties.load(in);
            }
        } else if (create) {
            Files.createDirectories(path);
            account.properties.setProperty("id", UUID.randomUUID().toString());
            try (Writer out = Files.newBufferedWriter(file)) {
                account.properties.store(out, null);
            }
        } else {
            throw new NoSuchFileException(file.toString());
        }
        account.properties.putIfAbsent("id", UUID.nameUUIDFromBytes(path.toString().getBytes()).toString());
        return account;
    }

    private List<String> list(String key) {
        String value = properties.getProperty(key, "");
        return value.isBlank() ? List.of()
                : Arrays.stream(value.split(",")).map(String::trim).collect(Collectors.toList());
    }

    public UUID getId() {
        return UUID.fromString(properties.getProperty("id"));
    }

    /** The project's key in the record tables: its id as a number. */
    public int getKey() {
        return getId().hashCode();
    }

    @Override
    public String getDirectory() {
        return getLocation().toString();
    }

    public Permissions getPermissions() {
        return new Permissions(list("users"), list("roles"));
    }

    /** Takes the registry's settings for this project, its own settings file keeping the last word. */
    public void applySettings(Properties settings) {
        settings.forEach(getSettings()::putIfAbsent);
        getSettings().putAll(properties);
    }

    public boolean isProtected() {
        return Boolean.parseBoolean(properties.getProperty("protected"));
    }

    public boolean isLocked() {
        return Boolean.parseBoolean(properties.getProperty("locked"));
    }

    /** Whether the project was made with the creator tools. */
    public boolean isCreatorProject() {
        return Boolean.parseBoolean(properties.getProperty("creator"));
    }

    /** Whether the program runs from a folder it was copied to rather than installed. */
    public boolean isPortable() {
        return Path.of(getExecutablePath()).startsWith(System.getProperty("user.home"));
    }

    public String getProfileId() {
        return properties.getProperty("id");
    }

    public boolean isAutoDetect() {
        return Boolean.parseBoolean(properties.getProperty("autodetect", "true"));
    }

    public String getProfile() {
        return getName();
    }

    public String getExecutablePath() {
        return ProcessHandle.current().info().command().orElse("");
    }

    public String getAppData() {
        return System.getenv("APPDATA");
    }

    public String getLocalAppData() {
        return System.getenv("LOCALAPPDATA");
    }

    public String getTmpDir() {
        return System.getProperty("java.io.tmpdir");
    }

    public String getExecPath() {
        return System.getProperty("user.dir");
    }

    /** The index of the view the project opens on. */
    public int getStartIndex() {
        return Integer.parseInt(properties.getProperty("start", "0"));
    }

    public String getProductName() {
        return BuildInfo.getTitle();
    }

    public String getVersion() {
        return BuildInfo.getVersion();
    }

    public String getBuild() {
        return BuildInfo.getBuild();
    }

    /** The names of the loaded plug-ins, comma-separated. */
    public String getPluginNames() {
        return AppContext.getInstance().getPlugins().stream().map(p -> p.getClass().getSimpleName())
                .collect(Collectors.joining(", "));
    }

    public String getClassPath() {
        return System.getProperty("java.class.path");
    }

    /** The first name of the project's owner, from its settings; empty where none is set. */
    public String getFirstName() {
        return properties.getProperty("firstName", "");
    }

    /** The last name of the project's owner, from its settings; empty where none is set. */
    public String getLastName() {
        return properties.getProperty("lastName", "");
    }

    /** A world point in {@code document}'s coordinates (as it is without a document). */
    public static Point32 toLocal(Point32 world, Document3 document) {
        return document == null ? new Point32(world) : document.toPosition(world.x, world.y, world.z, true);
    }

    /** A point of {@code document} in world coordinates, through its placement. */
    public static Point32 toWorld(geometry.Vector33 local, Document3 document) {
        Point32 point = new Point32(local);
        if (document != null) {
            document.getTransform(false).transform(point);
        }
        return point;
    }

    /**
     * {@code point} taken from the project's coordinates into the world's ({@code toWorld}) or back, through the
     * placement of the open document of this project; unchanged where none is open.
     */
    public geometry.Point32 transform(geometry.Point32 point, boolean toWorld) {
        geometry.Point32 result = new geometry.Point32(point);
        Document3 document = AppContext3.getInstance().getDocument();
        if (document != null && document.getAccount() == this) {
            geometry.Transform placement = document.getTransform(true);
            if (!toWorld) {
                placement.invert();
            }
            placement.transform(result);
        }
        return result;
    }

    /** Whether the project's account is paid for, as the billing service answers. */
    public boolean isPremium() {
        return Subscription.isPaid(this);
    }

    /** The licence key the project holds; without {@code full}, all but its last four characters are masked. */
    public String getLicenseKey(boolean full) {
        String key = properties.getProperty("licenseKey", "");
        return full || key.length() <= 4 ? key : "*".repeat(key.length() - 4) + key.substring(key.length() - 4);
    }

    /** The folder of the project's licence file: the licenseDir setting, against the project's folder. */
    public Path getLicensePath() {
        return getLocation().resolve(properties.getProperty("licenseDir", ""));
    }

    public boolean hasLicenseFile() {
        return properties.containsKey("licenseDir");
    }

    /** The activation code the project's licence must carry. */
    public String getProductCode() {
        return properties.getProperty("productCode");
    }

    public String getRegionCode() {
        return properties.getProperty("regionCode", "");
    }

    /** The disk whose serial number an offline licence is bound to: the project's own. */
    public Path getVolumePath() {
        return getLocation();
    }

    /** Writes the project's settings file. */
    public void save() throws IOException {
        try (Writer out = Files.newBufferedWriter(getLocation().resolve(FILE_NAME))) {
            properties.store(out, null);
        }
    }
}
