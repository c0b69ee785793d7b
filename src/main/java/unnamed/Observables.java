package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JComponent;

/** The locale the user interface is shown in. */
public final class Observables {

    private static Locale locale = Locale.getDefault();
    private static final List<Consumer<Locale>> listeners = new CopyOnWriteArrayList<>();

    private Observables() {
    }

    /** Has {@code observer} told of each change {@code observable} announces. */
    public static void register(java.util.Observer observer, java.util.Observable observable) {
        observable.addObserver(observer);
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

    /** Tells {@code listener} of each locale published from now on. */
    public static void addListener(Consumer<Locale> listener) {
        listeners.add(listener);
    }

    /** Makes {@code newLocale} the current locale and tells the listeners. */
    public static void publish(Locale newLocale) {
        setLocale(newLocale);
        listeners.forEach(listener -> listener.accept(newLocale));
    }
}
