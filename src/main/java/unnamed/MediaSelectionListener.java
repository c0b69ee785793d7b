package unnamed;

/** Hears the changes of the project's model items. */
public interface MediaSelectionListener {

    void onModelEvent(ModelEvent event);
}
