package unnamed;

/** Told of the changes of the project's model. */
public interface MediaSelectionListener {

    void onModelEvent(ModelEvent event);
}
