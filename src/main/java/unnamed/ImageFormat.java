package unnamed;

import java.io.File;
import java.nio.file.Path;

/** The image file formats the program writes. */
public enum ImageFormat {
    PNG("png"),
    JPG("jpg");

    private final String type;

    ImageFormat(String type) {
        this.type = type;
    }

    /** Whether {@code path} names an image file of one of these formats. */
    public static boolean accepts(Path path) {
        String name = path.getFileName().toString().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    /** The type name image writers know the format by. */
    String type() {
        return type;
    }

    /** The file extension, dot included. */
    public String extension() {
        return "." + type;
    }

    /** The file name for an image called {@code name}; an extension {@code name} has is replaced when asked. */
    public String toFileName(String name, boolean replaceExtension) {
        int dot = name.lastIndexOf('.');
        if (replaceExtension && dot > 0) {
            name = name.substring(0, dot);
        }
        return name + extension();
    }

    public String getExtension() {
        return extension();
    }

    /** The format of {@code file} by its extension: PNG for .png, else JPG. */
    public static ImageFormat fromFile(File file) {
        return file.getName().toLowerCase().endsWith(PNG.extension()) ? PNG : JPG;
    }
}
