package app.calib;

import java.util.Set;

/** A consistent set of localisations: the ids of its members and their mean distance from their pose. */
public class MatchResult {
    public final double error;
    public final Set<Integer> inlierIds;

    public MatchResult(double error, Set<Integer> inlierIds) {
        this.error = error;
        this.inlierIds = inlierIds;
    }
}
