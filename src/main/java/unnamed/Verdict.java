package unnamed;

/** A validator's decision on a shared document. */
public enum Verdict {
    Validated, Refused
}
