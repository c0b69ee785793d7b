package processing;

import java.nio.file.Path;

import unnamed.ItemStore;
import unnamed.ItemTitle;
import unnamed.Outcome;
import unnamed.PointType;
import unnamed.TaskLog;
import imaging.DataKind;

/**
 * Stand-in for the point-cloud and panorama processing engine, which is not part of this program: a run says in
 * the task's log that the engine is not here and fails.
 */
public class Task {
    private final String name;
    private Object output;

    private Task(String name) {
        this.name = name;
    }

    public static Task create(ItemStore store, Path target, PointType type, DataKind kind, String name,
            boolean preview, boolean keep) {
        return new Task(name);
    }

    public Task withSource(Path source) {
        return this;
    }

    public Task withName(String name) {
        return this;
    }

    public Task withOverwrite(boolean overwrite) {
        return this;
    }

    public boolean run(Outcome expected, Object listener, TaskLog log, boolean wait) {
        log.add(new ItemTitle("No processing engine to process " + name));
        return false;
    }

    public Object getOutput() {
        return output;
    }
}
