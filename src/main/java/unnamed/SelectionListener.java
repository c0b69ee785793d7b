package unnamed;

/** Follows which items of the project are selected. */
public interface SelectionListener {

    void onSelectionEvent(SelectionEvent event);
}
