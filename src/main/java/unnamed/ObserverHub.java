package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers of a node's properties, by key. */
public class ObserverHub {

	private final Map<Key, List<Observer>> observers = new ConcurrentHashMap<>();

	public void addObserver(Key key, Observer observer) {
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void removeObserver(Key key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null) {
			list.remove(observer);
		}
	}

	/** Gives each observer of {@code key} the new value {@code value}. */
	public void notifyObservers(Key key, Object value) {
		for (Observer observer : observers.getOrDefault(key, List.of())) {
			observer.update(null, value);
		}
	}
}
