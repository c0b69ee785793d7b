package unnamed;

/**
 * A preset of the view's second group of settings: its name, level (the passes), count (the depth) and limit; the
 * built-in presets and the user's own one.
 */
public interface ProfileSettings {

    String getName();

    void setName(String name);

    int getLevel();

    void setLevel(int level);

    int getCount();

    void setCount(int count);

    int getLimit();

    void setLimit(int limit);

    /** The built-in preset with the same values, else this one. */
    ProfileSettings findMatching();

    default int getPasses() {
        return getLevel();
    }

    default void setPasses(int passes) {
        setLevel(passes);
    }

    default int getDepth() {
        return getCount();
    }

    default void setDepth(int depth) {
        setCount(depth);
    }

    /** {@link #findMatching()}. */
    default ProfileSettings toPreset() {
        return findMatching();
    }
}
