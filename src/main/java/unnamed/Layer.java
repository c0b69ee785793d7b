package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * A view of a document that shapes are shown in: its 3D scene and the 2D overlay drawn over it, by its name; it may
 * be hidden, and the features named in it (such as transparency) may be switched off.
 */
public class Layer {

    private final String name;
    private boolean hidden;
    private final Set<String> disabled = new HashSet<>();

    public Layer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the feature {@code feature} is in force in this layer (all are, until switched off). */
    public boolean isEnabled(String feature) {
        return !disabled.contains(feature);
    }

    public void setEnabled(String feature, boolean enabled) {
        if (enabled) {
            disabled.remove(feature);
        } else {
            disabled.add(feature);
        }
    }
}
