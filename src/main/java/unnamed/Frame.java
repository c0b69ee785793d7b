package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The frame of a profile's view: the display scale of the items at each depth of the data tree. */
public class Frame {
    private final Map<Long, Double> scales = new HashMap<>();
    private final Map<Integer, Double> compositeScales = new HashMap<>();

    /** The scale of the items at {@code depth}; the program's default scale where none is set. */
    public double getScale(long depth) {
        return scales.getOrDefault(depth, Kernel.instance().getDefaultScale());
    }

    public void setScale(long depth, double scale) {
        scales.put(depth, scale);
    }

    /** The scale of the groups at {@code depth}; that of their depth's items where none is set. */
    public double getCompositeScale(int depth) {
        return compositeScales.getOrDefault(depth, getScale(depth));
    }

    public void setCompositeScale(int depth, double scale) {
        compositeScales.put(depth, scale);
    }
}
