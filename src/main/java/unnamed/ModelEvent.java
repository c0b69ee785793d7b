package unnamed;

/** A change of the project's items. */
public class ModelEvent {
    private final ModificationType type;

    public ModelEvent(ModificationType type) {
        this.type = type;
    }

    public ModificationType getType() {
        return type;
    }
}
