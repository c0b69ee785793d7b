package unnamed;

/** A prism's height, its total and base areas, its volume and the table of its top corners. */
public enum PrismProperty implements ActionType {
    HEIGHT, AREA, AREAUV, VOLUME, TOP_VERTEX_TABLE
}
