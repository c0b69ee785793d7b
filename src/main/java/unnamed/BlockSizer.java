package unnamed;

/** Gives the size of one point in a block of points, in bytes. */
public interface BlockSizer {
    int pointSize();
}
