package core;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.Messages2;
import unnamed.NodeOptions;
import unnamed.Variant;

/**
 * The publishing state: the demo presets in force, the view variant the scans were built in, the sizes of the matches
 * the last build found, and whether the running build was asked to stop; it starts the program's tasks.
 */
public final class Config {

    private static final Config instance = new Config();

    /** Whether a build's offset is fixed, so that the offset can't be edited. */
    public static boolean offsetLocked;

    private final List<Float> matchSizes = new ArrayList<>();
    private Variant variant = Variant.ORIG;
    private boolean advanced;
    private volatile boolean cancelRequested;

    private Config() {
    }

    public static Config getInstance() {
        return instance;
    }

    /** Whether the presets are applied with the advanced options. */
    public boolean isAdvanced() {
        return advanced;
    }

    public Variant getVariant() {
        return variant;
    }

    /** What a build in {@code variant} gives, in the user's language; null for none. */
    public static String describe(Variant variant) {
        return variant == null ? null : Messages2.get(variant.name());
    }

    /** The sizes among {@code sizes} (the last build's where null) of at least {@code minSize}. */
    public List<Float> getMatches(List<Float> sizes, float minSize) {
        List<Float> matches = new ArrayList<>();
        for (Float size : sizes == null ? matchSizes : sizes) {
            if (size >= minSize) {
                matches.add(size);
            }
        }
        return matches;
    }

    /** Puts {@code preset} in force for its mode, with the advanced options where {@code advanced}. */
    public void applyPreset(Preset preset, boolean advanced) {
        this.advanced = advanced;
        AppConfig.getInstance().setPreset(preset.getMode(), preset);
    }

    /** Readies a new apply: a stop asked of an earlier build no longer holds. */
    public void prepareApply() {
        cancelRequested = false;
    }

    public void requestCancel() {
        cancelRequested = true;
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /** A task named {@code title}, started; it reports to the program's log. */
    public NodeOptions startTask(String title) {
        NodeOptions task = new NodeOptions(title, 0f);
        task.setStatus("started");
        return task;
    }
}
