package unnamed;

import java.io.File;

/** The image file formats the program writes, by their ImageIO name. */
public enum ImageFormat {
    PNG("png"), JPG("jpg");

    private final String name;

    ImageFormat(String name) {
        this.name = name;
    }

    /** The format of {@code file} by its extension: PNG for .png, else JPG. */
    public static ImageFormat fromFile(File file) {
        return file.getName().toLowerCase().endsWith(PNG.extension()) ? PNG : JPG;
    }

    /** The ImageIO format name. */
    public String formatName() {
        return name;
    }

    /** {@code name} with this format's extension; one it has already is replaced unless {@code keepExtension}. */
    public String toFileName(String name, boolean keepExtension) {
        int dot = name.lastIndexOf('.');
        String base = keepExtension || dot <= 0 ? name : name.substring(0, dot);
        return base + extension();
    }

    /** The file extension with its dot. */
    public String extension() {
        return "." + name;
    }

    public String getExtension() {
        return extension();
    }
}
