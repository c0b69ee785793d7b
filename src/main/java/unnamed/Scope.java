package unnamed;

/** How far a change reaches: the set alone, or its parents too. */
public enum Scope {
    locally, globally
}
