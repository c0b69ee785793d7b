package unnamed;

/** Checks of licence values. */
public final class FieldValidator {

    private FieldValidator() {
    }

    /** True for a licence level that a licence can grant: neither none nor {@link LicenseLevel#UNDEFINED}. */
    public static boolean validate(LicenseLevel level) {
        return level != null && level != LicenseLevel.UNDEFINED;
    }
}
