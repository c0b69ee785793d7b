package unnamed;

/** A node of a point-cloud octree as a build reports it: its name and its number of points. */
public interface CandidateList {
    String name();

    long pointCount();
}
