package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The running application: the windows that show its data listen to it for changes. */
public class App {
	private static final App instance = new App();
	private final List<ChangeHandler> listeners = new CopyOnWriteArrayList<>();

	public static App getInstance() {
		return instance;
	}

	public void addListener(ChangeHandler listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ChangeHandler listener) {
		listeners.remove(listener);
	}

	/** Tells every listener that the data changed. */
	public void fireDataChanged(DataEvent event) {
		for (ChangeHandler listener : listeners) {
			listener.onDataChanged(event);
		}
	}
}
