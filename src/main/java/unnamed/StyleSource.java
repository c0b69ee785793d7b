package unnamed;

import geometry.Color3;

/** How points are coloured: two colours, a mode and the index of the value that picks between them. */
public class StyleSource {
    public static final Color3 DEFAULT_A = new Color3();
    public static final Color3 DEFAULT_B = new Color3();

    private final Color3 first;
    private final Color3 second;
    private final int mode;
    private final int index;

    public StyleSource(Color3 first, Color3 second, int mode, int index) {
        this.first = first;
        this.second = second;
        this.mode = mode;
        this.index = index;
    }

    public Color3 getFirst() {
        return first;
    }

    public Color3 getSecond() {
        return second;
    }

    public int getMode() {
        return mode;
    }

    public int getIndex() {
        return index;
    }
}
