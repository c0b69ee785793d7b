package unnamed;

import org.apache.logging.log4j.Level;

/** The level a loader message is logged at. */
public enum LogLevel {
    DEBUG(Level.DEBUG), INFO(Level.INFO), WARN(Level.WARN), ERROR(Level.ERROR);

    final Level level;

    LogLevel(Level level) {
        this.level = level;
    }
}
