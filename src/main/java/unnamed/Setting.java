package unnamed;

import java.util.function.Consumer;

/** A boolean setting of the program as a menu shows it: its label, its state, and who is told of a change. */
public class Setting {

    private final String label;
    private boolean on;

    /** Told the new state when the user switches the setting. */
    Consumer<Boolean> listener;

    public Setting(String label, boolean on, Consumer<Boolean> action) {
        this.label = label;
        this.on = on;
        this.listener = value -> {
            this.on = value;
            action.accept(value);
        };
    }

    public String getLabel() {
        return label;
    }

    public boolean isOn() {
        return on;
    }
}
