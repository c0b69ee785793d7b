package core;

import unnamed.NodeOptions;

/** Starts the program's tasks. */
public class Config {
    private static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    /** A task named {@code title}, started; it reports to the program's log. */
    public NodeOptions startTask(String title) {
        NodeOptions task = new NodeOptions(title, 0f);
        task.setStatus("started");
        return task;
    }
}
