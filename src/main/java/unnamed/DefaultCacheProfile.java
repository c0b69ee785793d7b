/*
 * Keeps a cache preset's size, boost and on/off flag as plain mutable fields behind the
 * CacheProfile interface; the setters store values without checks, so any range rules rest with
 * callers.
 */
package unnamed;

/** The user's own cache preset. */
public class DefaultCacheProfile implements CacheProfile {

    private int size;
    private int boost;
    private boolean enabled;

    public DefaultCacheProfile() {
        // Starts from the medium preset's size and boost, switched on.
        this(CacheSize.MEDIUM.getSize(), CacheSize.MEDIUM.getBoost(), true);
    }

    public DefaultCacheProfile(int size, int boost, boolean enabled) {
        this.size = size;
        this.boost = boost;
        this.enabled = enabled;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getBoost() {
        return boost;
    }

    @Override
    public void setBoost(int boost) {
        this.boost = boost;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
