package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The program's name, version, build number, commit and build time, read from the jar's manifest or from build
 * property files; while none is read, the version is "development" and the build time that of the classes.
 */
public final class BuildInfo {

    private static String title = valueOr(BuildInfo.class.getPackage().getImplementationTitle(), "unnamed");
    private static String version = valueOr(BuildInfo.class.getPackage().getImplementationVersion(), "1.0");
    private static String build = "";
    private static String commit = "";
    private static String timestamp = classesTime();

    private BuildInfo() {
    }

    private static String classesTime() {
        try {
            File classes = new File(BuildInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(classes.lastModified()));
        } catch (Exception e) {
            return "";
        }
    }

    /** Takes the build values from property files; a later file overrides an earlier one. */
    public static void loadBuildProperties(Properties... files) {
        for (Properties p : files) {
            title = p.getProperty("title", title);
            version = p.getProperty("version", version);
            build = p.getProperty("build", build);
            commit = p.getProperty("commit", commit);
            timestamp = p.getProperty("timestamp", timestamp);
        }
    }

    /** Takes the build values from a jar's manifest, where it holds them. */
    public static void readManifest(Manifest manifest) {
        if (manifest == null) {
            return;
        }
        Attributes a = manifest.getMainAttributes();
        title = valueOr(a.getValue(Attributes.Name.IMPLEMENTATION_TITLE), title);
        version = valueOr(a.getValue(Attributes.Name.IMPLEMENTATION_VERSION), version);
        build = valueOr(a.getValue("Build-Number"), build);
        commit = valueOr(a.getValue("Build-Commit"), commit);
        timestamp = valueOr(a.getValue("Build-Time"), timestamp);
    }

    private static String valueOr(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }

    public static String getTitle() {
        return title;
    }

    public static String getVersion() {
        return version;
    }

    public static String getBuild() {
        return build;
    }

    public static String getCommit() {
        return commit;
    }

    public static String getTimestamp() {
        return timestamp;
    }

    /** The version as shown to the user: with its build number when there is one. */
    public static String getDisplayVersion() {
        return build.isEmpty() ? version : version + "." + build;
    }
}
