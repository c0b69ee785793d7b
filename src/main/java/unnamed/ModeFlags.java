package unnamed;

import java.awt.Dimension;

/**
 * How an image item was tiled: its sizes, name, rows, margin, threshold, count and tag. Also obfuscation residue: flags
 * the palette stores when it is built in its reduced form; kept, never read.
 */
public class ModeFlags {
    private static int[] stored;

    Dimension size;
    Dimension baseSize;
    String baseName;
    int rowCount;
    int marginX;
    double threshold;
    int count;
    String tag;

    public static void store(int[] flags) {
        stored = flags;
    }

    /** The name of the {@code kind} file made from {@code baseName}, in lower case when asked. */
    public static String build(NameKind kind, String baseName, boolean lowerCase) {
        String name = baseName + "_" + kind.suffix;
        return lowerCase ? name.toLowerCase() : name;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public void setBaseSize(Dimension baseSize) {
        this.baseSize = baseSize;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
