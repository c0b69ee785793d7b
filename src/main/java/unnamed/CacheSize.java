/*
 * Three fixed presets that CacheProfile.toPreset compares against. Their fields can be changed, so
 * a setter alters the constant for every holder of it, and later matches use the changed values.
 */
package unnamed;

/** The built-in cache presets: size, boost percent and on. */
public enum CacheSize implements CacheProfile {
    SMALL(10, 50), MEDIUM(25, 100), POWERFUL(50, 200);

    private int size;
    private int boost;
    /**
     * Every preset starts enabled, because the constructor sets only size and boost.
     */
    private boolean enabled = true;

    CacheSize(int size, int boost) {
        this.size = size;
        this.boost = boost;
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
