// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

import java.util.ArrayList;
import java.util.List;

/** The progress of a long SDK operation, from 0 to 100, told to its observers. */
public class Base_ProgressStatus {
    public abstract static class Observer {
        public abstract void ChangedValue(Base_ProgressStatus status);

        public abstract void Completed(Base_ProgressStatus status);
    }

    private final List<Observer> observers = new ArrayList<>();
    private float value;

    public void Register(Observer observer) {
        observers.add(observer);
    }

    public float Value() {
        return value;
    }
}
