package solids;

/** Whether a solid operand of a split keeps what lies inside it or takes it away. */
public enum ShapeMode {
    INCLUDE, EXCLUDE
}
