package unnamed;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/** The kinds of quantity the program measures. */
public enum Measure {
    LENGTH,
    ANGLE,
    TIME,
    SURFACE,
    VOLUME;

    private static final Map<Measure, List<MeasureSetting>> settings = new EnumMap<>(Measure.class);
    private static final Map<Measure, Observable> observables = new EnumMap<>(Measure.class);

    /** The units of length a value can be shown in. */
    public enum LengthUnits implements EnumValue {
        MILLIMETRE, CENTIMETRE, METRE, INCH, FOOT
    }

    /** The units of angle. */
    public enum AngleUnits implements EnumValue {
        DEGREE, RADIAN
    }

    /** The units of surface. */
    public enum SurfaceUnits implements EnumValue {
        SQUARE_MILLIMETRE, SQUARE_CENTIMETRE, SQUARE_METRE, SQUARE_FOOT
    }

    /** The units of volume. */
    public enum VolumeUnits implements EnumValue {
        CUBIC_CENTIMETRE, CUBIC_METRE, LITRE, CUBIC_FOOT
    }

    /** The enum of the units this measure is shown in; not an enum where there is no choice (time). */
    public Class<?> getType() {
        switch (this) {
            case LENGTH:
                return LengthUnits.class;
            case ANGLE:
                return AngleUnits.class;
            case SURFACE:
                return SurfaceUnits.class;
            case VOLUME:
                return VolumeUnits.class;
            default:
                return Void.class;
        }
    }

    /** Tells its observers when the unit of this measure is chosen anew. */
    public Observable getObservable() {
        return observables.computeIfAbsent(this, measure -> new Observable() {
            @Override
            public void notifyObservers(Object unit) {
                setChanged();
                super.notifyObservers(unit);
            }
        });
    }

    /** The settings of how values of this measure show: the unit and its decimals, kept in the preferences. */
    public List<MeasureSetting> getSettings() {
        return settings.computeIfAbsent(this, measure -> List.of(new MeasureSetting(measure)));
    }
}
