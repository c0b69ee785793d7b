package unnamed;

/** Follows the changes of the project's items. */
public interface MediaSelectionListener {

    void onModelEvent(ModelEvent event);
}
