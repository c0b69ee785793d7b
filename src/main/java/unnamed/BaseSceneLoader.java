package unnamed;

/** The base of the scene loaders: what they count while loading. */
public class BaseSceneLoader {
    /** The number of points loaded. */
    protected int totalPoints;
}
