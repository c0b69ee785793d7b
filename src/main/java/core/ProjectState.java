package core;

import unnamed.Messages2;

/** Where a project stands in publishing: edited, built, or copied to its place. */
public enum ProjectState {
    DESIGN, COMPILED, PUBLISHED;

    /** The state's name in the user's language. */
    public String getLabel() {
        return Messages2.get(name());
    }
}
