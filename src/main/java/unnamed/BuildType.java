package unnamed;

/** How the running program was built: from the sources for development, or as a distributed release. */
public enum BuildType {
    DEVELOPMENT, DISTRIB
}
