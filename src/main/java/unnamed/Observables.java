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
}
