package unnamed;

/** The image file formats the program writes. */
public enum ImageFormat {
    PNG("png"),
    JPG("jpg");

    private final String type;

    ImageFormat(String type) {
        this.type = type;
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
}
