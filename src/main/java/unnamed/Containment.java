package unnamed;

/** How a shape lies against a region: wholly inside, partly inside, or outside. */
public enum Containment {
    INCLUDED, PARTIALLY, EXCLUDED
}
