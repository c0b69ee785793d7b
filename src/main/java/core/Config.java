package core;

import unnamed.Log;
import unnamed.NodeOptions;

/** Starts the program's tasks. */
public class Config {
    private static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    /** A task named {@code title}, started; it reports to the program's log. */
    public NodeOptions startTask(String title) {
        NodeOptions task = new LogTask(title);
        task.setStatus("started");
        return task;
    }

    /** A task whose status and messages go to the log under its title. */
    private static final class LogTask implements NodeOptions {
        private final String title;
        private boolean failed;

        LogTask(String title) {
            this.title = title;
        }

        @Override
        public void setStatus(String status) {
            Log.logger.info("{}: {}", title, status);
        }

        @Override
        public void error(String message) {
            failed = true;
            Log.logger.error("{}: {}", title, message);
        }

        @Override
        public void info(String message) {
            Log.logger.info("{}: {}", title, message);
        }

        @Override
        public void finish() {
            Log.logger.info("{}: {}", title, failed ? "failed" : "done");
        }
    }
}
