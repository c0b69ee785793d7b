// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.util.EnumMap;
import java.util.Map;

/** The SDK's global settings. */
public class Base_Settings {
    public enum Id { UseExceptions }

    private static final Base_Settings DEFAULT = new Base_Settings();
    private final Map<Id, Object> values = new EnumMap<>(Id.class);

    public static Base_Settings Default() {
        return DEFAULT;
    }

    public boolean SetValue(Id id, boolean value) {
        values.put(id, value);
        return true;
    }
}
