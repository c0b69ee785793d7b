package unnamed;

/** An outline shape's area, its parts, the count of its corners and the table of its corners. */
public enum ShapeProperty implements ActionType {
    AREA, COMPONENTS, NUM_POINTS, VERTEX_TABLE
}
