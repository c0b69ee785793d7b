package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The steps the manipulator moves by: a length (metres) for shifting, an angle (radians) for turning. */
public class ConfigModel {

    private final Map<TransformMode, Double> steps = new EnumMap<>(TransformMode.class);

    public ConfigModel() {
        steps.put(TransformMode.TRANSLATE, 0.01);
        steps.put(TransformMode.ROTATE, Math.toRadians(5));
    }

    /** The step of {@code mode}; 0 where it has none. */
    public double getStep(TransformMode mode) {
        return steps.getOrDefault(mode, 0.0);
    }

    public void setStep(TransformMode mode, double step) {
        steps.put(mode, step);
    }
}
