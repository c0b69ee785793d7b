package unnamed;

import java.util.EventListener;

/** Told when a search panel starts a search or clears it. */
public interface SearchListener extends EventListener {

	void onSearch(SearchEvent event);

	void onSearchCleared(SearchEvent event);
}
