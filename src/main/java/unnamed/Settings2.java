package unnamed;

/** The program's settings in force, where its optional features are switched on (-DPLATINE_DETECTION=true). */
public class Settings2 {

    /** The optional features. */
    public enum Feature {
        PLATINE_DETECTION;

        public boolean isEnabled() {
            return Boolean.getBoolean(name());
        }
    }

    public static final Feature PLATINE_DETECTION = Feature.PLATINE_DETECTION;
}
