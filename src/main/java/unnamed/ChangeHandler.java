package unnamed;

/** Told when the program's data changed, to show it anew. */
public interface ChangeHandler {

	void onDataChanged(DataEvent event);
}
