package unnamed;

/** Checks of licence values. */
public final class FieldValidator {

    private static LicenseLevel licenseLevel;

    private FieldValidator() {
    }

    /** The level the program's licence grants, as the licence manager set it; null before. */
    public static LicenseLevel getLicenseLevel() {
        return licenseLevel;
    }

    public static void setLicenseLevel(LicenseLevel level) {
        licenseLevel = level;
    }

    /** How the running program was built: a release where its manifest names a build, else from the sources. */
    public static BuildType getBuildType() {
        String build = BuildInfo.getBuild();
        return build == null || build.isEmpty() ? BuildType.DEVELOPMENT : BuildType.DISTRIB;
    }

    /** True for a licence level that a licence can grant: neither none nor {@link LicenseLevel#UNDEFINED}. */
    public static boolean validate(LicenseLevel level) {
        return level != null && level != LicenseLevel.UNDEFINED;
    }
}
