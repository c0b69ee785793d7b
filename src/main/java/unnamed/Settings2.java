package unnamed;

/** Optional features, each switched on by a system property of its name (-DMY4D_EXTENDED=true). */
public enum Settings2 {
    MY4D_EXTENDED;

    public boolean isEnabled() {
        return Boolean.getBoolean(name());
    }
}
