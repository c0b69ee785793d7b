package unnamed;

/** A preset of the view's first group of settings: the cache size, its boost (percent) and whether it is on. */
public interface CacheProfile {

    int getSize();

    void setSize(int size);

    int getBoost();

    void setBoost(int boost);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** The built-in size preset with the same values, else this one. */
    default CacheProfile toPreset() {
        for (CacheSize preset : CacheSize.values()) {
            if (preset.getSize() == getSize() && preset.getBoost() == getBoost() && preset.isEnabled() == isEnabled()) {
                return preset;
            }
        }
        return this;
    }
}
