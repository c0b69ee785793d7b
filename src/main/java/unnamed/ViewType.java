package unnamed;

/** The kinds of view a camera shows: from above, from the front or side, or in free perspective. */
public enum ViewType {
    TOP_VIEW, FRONT_VIEW, SIDE_VIEW, PERSPECTIVE
}
