package unnamed;

/** A node of a point-cloud octree as a build reports it: its name and its number of points. */
public interface CandidateList {
    String name();

    long pointCount();

    /** Forgets the candidates a solid's constraints found. */
    static void clear(java.util.Map<CandidateList, CandidateList> candidates) {
        candidates.clear();
    }
}
