package core;

import unnamed.Messages2;

/** The feature level a project is published with; NONE for a project not given one. */
public enum FeatureType {
    NONE, BASIC, STANDARD, ADVANCED;

    /** The level's name in the user's language. */
    public String getLabel() {
        return Messages2.get(name());
    }
}
