package unnamed;

import java.util.HashMap;
import java.util.Map;

import geometry.Transform;

/** The frames that points in a shape's saved lines are given in, by key. */
public class FrameLookup {

    private final Map<String, Transform> frames = new HashMap<>();

    public void put(String key, Transform frame) {
        frames.put(key, frame);
    }

    /** The frame under {@code key}, or null. */
    public Transform lookup(String key) {
        return frames.get(key);
    }
}
