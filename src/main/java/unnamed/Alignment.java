package unnamed;

/** Where a view's toolbar stands along the view's left edge. */
public enum Alignment {
    TOP, CENTER
}
