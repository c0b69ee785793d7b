package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/** The locale the user interface is shown in. */
public final class Observables {

    private static Locale locale = Locale.getDefault();

    private Observables() {
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static Locale currentLocale() {
        return locale;
    }

    /** Makes {@code newLocale} that of the components made from now on. */
    public static void applyLocale(Locale newLocale) {
        JComponent.setDefaultLocale(newLocale);
    }

    /** The decimals {@code setting} shows with; null where there is no setting or it sets none. */
    public static Integer read(MeasureSetting setting) {
        return setting == null ? null : setting.getDigits();
    }

    /** The spinner text of {@code digits}: the number, or empty where it is not bound or not set. */
    public static String resolve(Integer digits, boolean bound) {
        return bound && digits != null ? digits.toString() : "";
    }

    /** Sets the decimals of {@code setting}, where there is one. */
    public static void write(MeasureSetting setting, Integer digits) {
        if (setting != null) {
            setting.setDigits(digits);
        }
    }
}
