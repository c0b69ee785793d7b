package unnamed;

import java.nio.file.Path;

import geometry.Transform;

/** Works out the placement of imported data. */
public final class Converter {

    private Converter() {
    }

    /**
     * The transform that takes the file's coordinates, in {@code system} and in units {@code scale} metres long,
     * into the model's: the scaling, then the change out of the system. A format that can't be placed gets none.
     */
    public static Transform convert(ImportFormat format, Path file, CoordinateSystem system, double scale,
            Document3 document) {
        Transform result = new Transform();
        if (format == null || !format.supportsTransform(file.toFile())) {
            return result;
        }
        if (system != null) {
            result.set(system.getTransform());
            result.invert();
        }
        Transform scaling = new Transform();
        scaling.setScale(scale);
        result.mul(scaling);
        return result;
    }
}
