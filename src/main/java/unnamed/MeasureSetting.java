package unnamed;

import java.util.Properties;

/**
 * How values of one measure are shown: in which unit and with how many decimals (none set: as the value comes).
 * Both are kept in the application's preferences.
 */
public class MeasureSetting {

    private final Measure measure;

    public MeasureSetting(Measure measure) {
        this.measure = measure;
    }

    private static Properties preferences() {
        return AppConfig.current().getEnvironmentSettings();
    }

    public String getLabel() {
        return Messages2.get(measure.name());
    }

    /** The unit chosen, the first of the measure's units where none is. */
    public EnumValue getValue() {
        Object[] units = measure.getType().getEnumConstants();
        String chosen = preferences().getProperty("unit." + measure.name());
        for (Object unit : units) {
            if (unit.toString().equals(chosen)) {
                return (EnumValue) unit;
            }
        }
        return (EnumValue) units[0];
    }

    /** Chooses {@code unit}; {@code save} keeps it in the preferences file at once. */
    public void set(EnumValue unit, boolean save) {
        preferences().setProperty("unit." + measure.name(), unit.toString());
        if (save) {
            AppConfig.current().savePreferences();
        }
        measure.getObservable().notifyObservers(unit);
    }

    /** The decimals shown, or null where none are set. */
    public Integer getDigits() {
        String digits = preferences().getProperty("digits." + measure.name());
        return digits == null ? null : Integer.valueOf(digits);
    }

    public void setDigits(Integer digits) {
        if (digits == null) {
            preferences().remove("digits." + measure.name());
        } else {
            preferences().setProperty("digits." + measure.name(), digits.toString());
        }
    }
}
