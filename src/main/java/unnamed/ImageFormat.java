package unnamed;

/** The image file formats the program writes, by their ImageIO name. */
public enum ImageFormat {
    PNG("png"), JPG("jpg");

    private final String name;

    ImageFormat(String name) {
        this.name = name;
    }

    /** The ImageIO format name. */
    public String formatName() {
        return name;
    }

    /** The file extension with its dot. */
    public String extension() {
        return "." + name;
    }
}
