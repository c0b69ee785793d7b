package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import geometry.Transform;

/** Converts a station's panorama into the station's image file, and works out the placement of imported data. */
public final class Converter {
    private Converter() {
    }

    /** Writes {@code image} as the image file {@code name} in {@code output} and opens it as {@code scan}'s file. */
    public static Path convert(ScanFile scan, BufferedImage image, Path output, String name) throws IOException {
        Path file = output.resolve(ImageFormat.PNG.toFileName(name, true));
        if (!ImageLoader.write(image, file.toFile(), ImageFormat.PNG)) {
            throw new IOException("No writer for " + file);
        }
        scan.openFile(file, true);
        return file;
    }

    /** Converts the panorama at {@code scan}'s source path into {@code sink}'s folder. */
    public static boolean convert(ScanFile scan, Sink sink, BackgroundTask task) {
        Path source = scan.getSourcePath();
        try {
            BufferedImage image = source == null ? null : ImageIO.read(source.toFile());
            if (image == null) {
                task.getLog().error("No image to convert for " + scan.getName());
                return false;
            }
            convert(scan, image, sink.folder(), Descriptor.parse(source.getFileName().toString()));
            return true;
        } catch (IOException e) {
            task.getLog().error(Log.stackTrace(e));
            return false;
        }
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
