package core;

import unnamed.Messages2;

/** How a published scan shows its demonstration view: not at all, as a virtual or augmented view, or as a demo. */
public enum DemoMode {
    DISABLED, VIRTUAL, AUGMENT, DEMO_PATCH, DEMO_HQ_FLATTEN;

    /** The mode's name in the user's language. */
    public String getDisplayName() {
        return Messages2.get(name());
    }
}
