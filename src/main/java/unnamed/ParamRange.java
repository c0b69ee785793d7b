package unnamed;

import geometry.Angles;

/** The two ranges a fitting parameter may take: the first for one kind of shape, the second for another. */
public class ParamRange {

    private final Angles first;
    private final Angles second;

    public ParamRange(Angles first, Angles second) {
        this.first = first;
        this.second = second;
    }

    public Angles getFirst() {
        return first;
    }

    public Angles getSecond() {
        return second;
    }
}
