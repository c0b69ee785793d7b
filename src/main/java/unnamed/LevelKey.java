package unnamed;

/** The level property of an item. */
public enum LevelKey implements ActionType {
    LEVEL
}
