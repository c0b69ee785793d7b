package unnamed;

/** A change of the project's model. */
public class ModelEvent {
}
