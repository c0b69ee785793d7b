package unnamed;

import core.NormalHandlingEnum;
import geometry.Angles;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** The settings of a point-cloud cache build. */
public class BuildSettings {
    public Path outputDir;
    public Path sourcePath;
    /** The sources when given one by one (E57 mode); else they are found from {@link #sourcePath}. */
    public List<SourceEntry> sources;
    public String title;
    /** The rotation applied to every point. */
    public Angles rotation;
    /** Added to every point's height. */
    public double offset;
    public NormalHandlingEnum normals;
    /** The points kept when {@link #filterEnabled}; a point is x, y, z, red, green, blue. */
    public Predicate<float[]> pointFilter;
    public boolean filterEnabled;
    /** The spacing of points at the finest level. */
    public float scale;
    public float minScale;
    /** The deepest level of the octree. */
    public int levels;
    public int minLevel;
    /** Every {@code step}-th point of a source is read. */
    public int step = 1;
    /** The most points a node holds before its children take more. */
    public int nodeCapacity;
    /** The cells along an edge of the index. */
    public int resolution;
    public boolean demo;
    public int maxThreads;
    /** The sources kept. */
    public Predicate<SourceEntry> attributeFilter;
    public SourceMode mode;
    public Date createdAt;
    public Consumer<String> log;
    public PointFormat format = PointFormat.XYZ_RGB;
    /** The box to build in; found from the sources when not given. */
    public FlatIndex bounds;
    /** The largest cache file expected. */
    public long maxCacheSize = Long.MAX_VALUE;
    /** The largest texture, in pixels, images are cut to. */
    public int textureSize;

    /** The largest texture for images of {@code format}. */
    public int getTextureSize(ImageFormat format) {
        return textureSize;
    }

    /** Sets the points per square metre wanted at the finest level: the spacing follows from it. */
    public void setDensity(int pointsPerSquareMetre) {
        scale = (float) (1 / Math.sqrt(pointsPerSquareMetre));
    }

    /** Places a point (x, y, z first) as the settings say: turned by the rotation's heading (x), raised by the offset. */
    void place(float[] p) {
        if (rotation != null && rotation.x != 0) {
            double a = Math.toRadians(rotation.x);
            float x = p[0];
            p[0] = (float) (x * Math.cos(a) - p[1] * Math.sin(a));
            p[1] = (float) (x * Math.sin(a) + p[1] * Math.cos(a));
        }
        p[2] += offset;
    }
}
