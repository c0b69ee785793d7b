package unnamed;

import java.util.function.Consumer;

/**
 * Reads a layer of a container file in segments: the coordinate, colour, intensity and grid-position columns that
 * its {@link SpriteDefinition} picked, reporting its progress.
 */
public class SpriteSampler {
    final SpriteDefinition layer;
    final int[] columns;
    final Consumer<Double> progress;
    final int segments;
    final boolean cartesian;
    final boolean colored;
    final boolean withIntensity;

    public SpriteSampler(SpriteDefinition layer, int x, int y, int z, int red, int green, int blue, int intensity,
            int row, int column, Consumer<Double> progress, int segments, boolean cartesian, boolean colored,
            boolean withIntensity) {
        this.layer = layer;
        this.columns = new int[] { x, y, z, red, green, blue, intensity, row, column };
        this.progress = progress;
        this.segments = segments;
        this.cartesian = cartesian;
        this.colored = colored;
        this.withIntensity = withIntensity;
    }
}
