package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** The program's folders and files. */
public final class AppPaths {

    private AppPaths() {
    }

    /**
     * Writes {@code images} as JPEG files of {@code quality} percent into a new temporary folder and returns it;
     * throws when two of them would take the same name.
     */
    public static Path export(List<Path> images, float quality) throws FileAlreadyExistsException {
        try {
            Path folder = Files.createTempDirectory("export");
            for (Path image : images) {
                Path target = folder.resolve(ImageFormat.JPG.toFileName(image.getFileName().toString(), false));
                if (Files.exists(target)) {
                    throw new FileAlreadyExistsException(target.toString());
                }
                ImageWriter writer = ImageIO.getImageWritersByFormatName(ImageFormat.JPG.formatName()).next();
                ImageWriteParam param = writer.getDefaultWriteParam();
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(quality / 100f);
                try (ImageOutputStream out = ImageIO.createImageOutputStream(target.toFile())) {
                    writer.setOutput(out);
                    writer.write(null, new IIOImage(ImageLoader.withoutAlpha(ImageLoader.load(image.toString())), null, null), param);
                } finally {
                    writer.dispose();
                }
            }
            return folder;
        } catch (FileAlreadyExistsException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** {@code path} as text with / between its names, as resource paths are written. */
    public static String toPathString(Path path) {
        return path.toString().replace(path.getFileSystem().getSeparator(), "/");
    }

    /** Creates the folder {@code dir} and those above it where missing. */
    public static void ensureDir(Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The folder {@code first/more...} under the user's home, created when missing. */
    public static Path dir(String first, String[] more) {
        Path dir = Path.of(System.getProperty("user.home")).resolve(Path.of(first, more));
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
